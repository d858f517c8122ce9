/*
 * Previews and exports a slideshow video built from the slide images in VideoHelper.videoFolder.
 * onCreate sizes the preview, loads the slides sorted by name and wires the music seek bar and the
 * play and close-music buttons. animateSlide chains itself from slide to slide while
 * progressUpdater advances the video bar every 100 ms. A track picked in AddMusicActivity comes
 * back through onActivityResult into one shared MediaPlayer, and the music bar sets the start
 * offset. Saving asks for a name, then renderVideo calls VMaker in the background and finishExport
 * clears the slide folder and opens FinalActivity.
 */
package velrivel.photovideomaker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.video.maker.VMaker;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class CreateVideoActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; the pause branch of the play button writes the
     * player position here before pausing.
     */
    public static int savedPosition = 0;
    /**
     * slideBitmaps and slidePaths are filled together in loadSlides, so the same index names the
     * same slide in both.
     */
    ArrayList<Bitmap> slideBitmaps;
    ArrayList<String> slidePaths;
    TextView startTimeText;
    TextView endTimeText;
    TextView totalDurationText;
    TextView musicTrackName;
    ImageButton playButton;
    ImageButton closeMusicButton;
    SeekBar musicSeekBar;
    SeekBar videoSeekBar;
    ImageView firstSlideView;
    LinearLayout videoSlideLayout;
    RelativeLayout selectedMusicLayout;
    /**
     * Length in seconds, slideIntervalSeconds times the slide count; it is multiplied by 1000
     * wherever milliseconds are needed.
     */
    int videoDuration;
    IntervalAdapter intervalAdapter;
    String videoName;
    MediaPlayer mediaPlayer = null;
    String musicPath = null;
    String musicTitle = null;
    boolean musicSelected = false;
    private ProgressDialog progressDialog;
    private Handler handler = new Handler();
    /**
     * Set in onCreate and used only to size the square preview.
     */
    private static int screenWidth;
    private static int screenHeight;
    Runnable progressUpdater;
    /**
     * Offset into the track in milliseconds; renderVideo passes it as whole seconds, so 2500
     * becomes "-ss 2".
     */
    int musicStartPosition = 0;
    /**
     * Seconds each slide stays on screen in both the preview and the export.
     */
    int slideIntervalSeconds = 2;
    boolean isSlideshowPlaying = false;
    /**
     * -1 means nothing has played yet, so play starts at currentSlideIndex + 1, which is slide 0.
     */
    int currentSlideIndex = -1;

    /**
     * Ad
     */
    private InterstitialAd interstitialAd;

    /**
     * Shows one slide for slideIntervalSeconds, then the end listener either moves on to the next
     * index or stops. Images change only when slides exist and VideoHelper.selectedIndex is -1.
     */
    private void animateSlide(final ImageView view, final int index, final boolean repeat) {
        int duration = 1000 * slideIntervalSeconds;
        view.setVisibility(View.INVISIBLE);
        // The pause branch of the play button passes currentSlideIndex itself; that equal index
        // selects the next slide, index + 1, instead of the given one.
        if (currentSlideIndex != index) {
            if ((slideBitmaps.size() > 0) && (VideoHelper.selectedIndex == -1))
                view.setImageBitmap(slideBitmaps.get(index));
        } else {
            if ((slideBitmaps.size() > 0) && (VideoHelper.selectedIndex == -1))
                view.setImageBitmap(slideBitmaps.get(index + 1));
        }
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());

        // Zero length, so the slide is fully opaque at once.
        fadeIn.setDuration(0);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        // The fade-out waits the whole interval, 3000 ms for a 3-second interval, and lasts 1 ms,
        // so the end callback fires right after the slide's time is up.
        fadeOut.setStartOffset(duration);
        fadeOut.setDuration(1);

        AnimationSet animation = new AnimationSet(false);
        animation.addAnimation(fadeIn);
        animation.addAnimation(fadeOut);
        animation.setRepeatCount(1);
        view.setAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Equal index is the pause path: show the view again with the next slide and do
                // not advance.
                if (currentSlideIndex == index) {
                    firstSlideView.setVisibility(View.VISIBLE);
                    if ((slideBitmaps.size() > 0) && (VideoHelper.selectedIndex == -1))
                        firstSlideView.setImageBitmap(slideBitmaps.get(currentSlideIndex + 1));
                } else {
                    // More slides remain: record this index and recurse. With 5 slides, index 3
                    // passes since 4 > 3, then index 4 fails and goes to the last-slide branch.
                    if (((slideBitmaps.size() - 1) > index)) {
                        currentSlideIndex = index;
                        animateSlide(view, index + 1, repeat);
                    } else {
                        // With repeat true the chain restarts at slide 0, but stopSlideshow still
                        // resets the index and play state right after.
                        if (repeat) {
                            animateSlide(view, 0, repeat);
                        }
                        stopSlideshow();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Builds the interstitial with the unit id from resources; all listener callbacks are empty.
     */
    private InterstitialAd createAd() {
        InterstitialAd ad = new InterstitialAd(this);
        ad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int error) {

            }

            @Override
            public void onAdClosed() {
            }
        });

        return ad;
    }

    /**
     * Called once from onCreate; the request carries VideoHelper.testDeviceId as a test device.
     */
    private void loadAd() {
        interstitialAd = createAd();
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(VideoHelper.testDeviceId).build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Does nothing if the ad has not finished loading.
     */
    private void showAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * If the folder is missing or listFiles returns null, both lists stay empty and showFirstSlide
     * is not called.
     */
    private void loadSlides() {
        File file = new File(VideoHelper.videoFolder);
        if (file.exists()) {
            File[] files = file.listFiles(new SlideFileFilter());
            if (files != null) {
                // listFiles has no order; slide_00000 first keeps the arranged order.
                Arrays.sort(files);
                for (int i = 0; i < files.length; i++) {
                    // Each decodeFile call with no options decodes the image at full size and
                    // keeps it in memory for the life of the activity.
                    slideBitmaps.add(BitmapFactory.decodeFile(files[i].getAbsolutePath()));
                    slidePaths.add(files[i].getAbsolutePath());
                }

                showFirstSlide();
            }
        }
    }

    /**
     * Reads slide 0, so at least one slide must be loaded. Also called after the interval changes:
     * 6 slides at 3 s give videoDuration 18, a bar max of 18000 and the total label from 18000 ms.
     */
    private void showFirstSlide() {
        firstSlideView.setImageBitmap(slideBitmaps.get(0));
        videoDuration = (slideIntervalSeconds * slideBitmaps.size());
        videoSeekBar.setProgress(0);
        videoSeekBar.setMax(videoDuration * 1000);
        totalDurationText.setText(VideoHelper.formatDuration(videoDuration * 1000));
    }

    /**
     * Proposes a default name from the saved "moviecount": 0 gives "MyMovie", 3 gives "MyMovie3".
     */
    private void showSaveDialog() {
        final int movieCount = VideoHelper.getPreferenceInt("moviecount");
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_movie);
        final EditText nameInput = (EditText) dialog.findViewById(R.id.edtName);
        if (movieCount == 0) {
            nameInput.setText("MyMovie");
        } else {
            nameInput.setText("MyMovie" + movieCount);
        }
        Button okButton = (Button) dialog.findViewById(R.id.btnOk);
        Button cancelButton = (Button) dialog.findViewById(R.id.btnCancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // videoName must be set before renderVideo, since the background task builds the
                // output path from it.
                videoName = nameInput.getText().toString();
                renderVideo();
                dialog.cancel();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Picks one of three argument sets for VMaker.makevideo. All read the numbered slides at
     * 1/interval frames per second into an mpeg4 file in videoShowFolder.
     */
    private void renderVideo() {
        AsyncTask<Void, Void, Boolean> renderTask = new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                String savePath = VideoHelper.videoShowFolder + "/" + videoName + ".mp4";
                // Without music only the images are used. With music, the remaining track
                // (duration minus start) is compared with the video in ms: 18 s video, 60000 ms
                // track and start 50000 leave 10000 < 18000, so the set without -shortest is used;
                // start 10000 leaves 50000, so -shortest is added.
                VMaker.makevideo(!musicSelected ? new String[]{"ve", "-y", "-r", "1/" + slideIntervalSeconds, "-i", VideoHelper.videoFolder + "/slide_%05d.jpg", "-vcodec", "mpeg4", "-r", "2", "-pix_fmt", "yuv420p", "-preset", "ultrafast", savePath} :
                        ((mediaPlayer.getDuration() - musicStartPosition) < videoDuration * 1000) ? new String[]{"ve", "-y", "-r", "1/" + slideIntervalSeconds, "-i", VideoHelper.videoFolder + "/slide_%05d.jpg", "-ss", String.valueOf(musicStartPosition / 1000), "-i", musicPath, "-map", "0:0", "-map", "1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-preset", "ultrafast", savePath} :
                                new String[]{"ve", "-y", "-r", "1/" + slideIntervalSeconds, "-i", VideoHelper.videoFolder + "/slide_%05d.jpg", "-ss", String.valueOf(musicStartPosition / 1000), "-i", musicPath, "-map", "0:0", "-map", "1:0", "-vcodec", "mpeg4", "-acodec", "aac", "-r", "2", "-pix_fmt", "yuv420p", "-strict", "experimental", "-shortest", "-preset", "ultrafast", savePath});
                // The result is always true and onPostExecute ignores it, so finishExport runs
                // once makevideo returns.
                return true;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                finishExport();
            }

            @Override
            protected void onPreExecute() {
                // Pauses a running preview through the play button so its animation and music stop
                // before the dialog covers the screen.
                if (isSlideshowPlaying) {
                    playButton.performClick();
                }
                showProgress();
                super.onPreExecute();
            }
        };
        // executeParallel runs the task on the thread-pool executor instead of the serial one.
        AsyncTaskCompat.executeParallel(renderTask);
    }

    /**
     * Deletes every file in videoFolder, the slides included, and asks the media scanner to rescan
     * each deleted path; creates the folder if it is absent.
     */
    private void finishExport() {
        AsyncTask<Void, Void, Boolean> finishExport = new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                File file = new File(VideoHelper.videoFolder);
                if (!file.exists()) {
                    file.mkdir();
                } else {
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        String absolutePath = files[i].getAbsolutePath();
                        if (files[i].delete()) {
                            MediaScannerConnection.scanFile(CreateVideoActivity.this, new String[]{absolutePath}, null, null);
                        }
                    }
                }
                return true;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // If the activity was destroyed during export, none of the steps below run,
                // including the movie-count increment.
                if (!isDestroyed()) {
                    hideProgress();
                    Intent intent = new Intent(CreateVideoActivity.this, FinalActivity.class);
                    // Same path renderVideo wrote, built with File.separator instead of "/".
                    intent.putExtra("videourl", VideoHelper.videoShowFolder + File.separator + videoName + ".mp4");
                    startActivity(intent);
                    // Bumping the count makes the next default name differ, e.g. "MyMovie" then
                    // "MyMovie1".
                    VideoHelper.savePreferenceInt("moviecount", VideoHelper.getPreferenceInt("moviecount") + 1);
                    finish();
                    showAd();
                }
            }
        };
        AsyncTaskCompat.executeParallel(finishExport);
    }

    /**
     * Lists VideoHelper.durationOptions, which onCreate loads first; a pick stores intDur as the
     * interval in seconds and recomputes the length through showFirstSlide.
     */
    private void showIntervalDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_interval);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rec_interval);
        recyclerView.setLayoutManager(new LinearLayoutManager(CreateVideoActivity.this, LinearLayoutManager.VERTICAL, false));
        intervalAdapter = new IntervalAdapter(CreateVideoActivity.this, VideoHelper.durationOptions);
        recyclerView.setAdapter(intervalAdapter);
        intervalAdapter.setListener(new IntervalAdapter.IntervalListener() {
            @Override
            public void onIntervalSelected(String dur, int intDur) {
                slideIntervalSeconds = intDur;
                showFirstSlide();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rewinds the music to musicStartPosition rather than 0, so the next play starts at the chosen
     * offset, and sets the index to -1 so it starts at slide 0.
     */
    private void stopSlideshow() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            mediaPlayer.seekTo(musicStartPosition);
        }
        currentSlideIndex = -1;
        isSlideshowPlaying = false;
        firstSlideView.setVisibility(View.VISIBLE);
        playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_circle_outline_white_36dp));
        // Stops the 100 ms ticks before the bar is reset, so a pending tick cannot move it again.
        handler.removeCallbacks(progressUpdater);
        videoSeekBar.setProgress(0);
        if ((slideBitmaps.size() > 0) && (VideoHelper.selectedIndex == -1))
            firstSlideView.setImageBitmap(slideBitmaps.get(0));
    }

    /**
     * Creates the dialog once and reuses it; it cannot be cancelled, so it stays until
     * hideProgress.
     */
    private void showProgress() {
        if (progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage("Please wait while processing video");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    private void hideProgress() {
        if (this.progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK && requestCode == 0) {
            this.musicPath = VideoHelper.currentPath;
            this.musicTitle = VideoHelper.currentName;
            try {
                // One player is kept and reset for each new track; prepare is synchronous, so
                // getDuration is valid right after.
                if (this.mediaPlayer == null) {
                    this.mediaPlayer = new MediaPlayer();
                }
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(musicPath);
                this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                // The music bar works in milliseconds, matching musicStartPosition and seekTo.
                this.musicSeekBar.setMax(mediaPlayer.getDuration());
                this.musicSeekBar.setProgress(0);
                this.startTimeText.setText("00:00");
                this.endTimeText.setText(VideoHelper.formatDuration(mediaPlayer.getDuration()));
                this.musicTrackName.setText(musicTitle);
                this.musicSeekBar.setProgress(0);
                // A new track always starts from its beginning. On IOException, the player is
                // already reset, so no track stays selected.
                this.musicStartPosition = 0;
                this.mediaPlayer.seekTo(0);
                mediaPlayer.pause();
                selectedMusicLayout.setVisibility(View.VISIBLE);
                musicSelected = true;
            } catch (IOException e) {
                selectedMusicLayout.setVisibility(View.INVISIBLE);
                musicSelected = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lout_music: {
                Intent intent = new Intent(this, AddMusicActivity.class);
                // The picker result arrives later in onActivityResult; the stop below runs right
                // away.
                startActivityForResult(intent, 0);
                if (isSlideshowPlaying) {
                    playButton.performClick();
                }
                stopSlideshow();
                break;
            }
            case R.id.lout_time: {
                showIntervalDialog();
                if (isSlideshowPlaying) {
                    playButton.performClick();
                }
                stopSlideshow();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_video);
        loadAd();

        VideoHelper.loadDurationOptions();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        slideBitmaps = new ArrayList<Bitmap>();
        slidePaths = new ArrayList<String>();
        firstSlideView = (ImageView) findViewById(R.id.slide_1);
        videoSlideLayout = (LinearLayout) findViewById(R.id.videoSlide);
        // Square preview 100 px narrower than the screen: 1080 px wide gives 980 x 980.
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(screenWidth - 100, screenWidth - 100);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoLayoutParams.topMargin = 10;
        videoSlideLayout.setLayoutParams(videoLayoutParams);

        musicSeekBar = (SeekBar) findViewById(R.id.sbMusic);
        videoSeekBar = (SeekBar) findViewById(R.id.sbVideo);
        startTimeText = (TextView) findViewById(R.id.tvStartVideo);
        endTimeText = (TextView) findViewById(R.id.tvEndVideo);
        playButton = (ImageButton) findViewById(R.id.btnPlay);
        closeMusicButton = (ImageButton) findViewById(R.id.btnCloseMusic);
        musicTrackName = (TextView) findViewById(R.id.tvMusicTrackName);
        selectedMusicLayout = (RelativeLayout) findViewById(R.id.llSelctedMusic);
        totalDurationText = (TextView) findViewById(R.id.tvEndVideo1);
        loadSlides();

        File file = new File(VideoHelper.videoShowFolder);
        // mkdir makes only the last folder level.
        if (!file.exists()) {
            file.mkdir();
        }
        musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change, including one set in code, becomes the new start offset and seeks
                // the player there.
                musicStartPosition = progress;
                mediaPlayer.seekTo(musicStartPosition);
                try {
                    startTimeText.setText(VideoHelper.formatDuration(progress));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Returning true consumes every touch, so the video bar only shows progress and cannot be
        // dragged.
        videoSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                // Adds 100 every 100 ms, so progress tracks elapsed ms, 2000 after 2 s, and
                // reposts itself until removeCallbacks.
                int progress = videoSeekBar.getProgress() + 100;
                videoSeekBar.setProgress(progress);
                handler.postDelayed(this, 100);
            }
        };
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Play branch: music starts only if a track is selected, and the chain starts at
                // currentSlideIndex + 1.
                if (!isSlideshowPlaying) {
                    playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_pause_circle_outline_white_36dp));

                    if (musicSelected) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                    firstSlideView.setImageBitmap(slideBitmaps.get(0));
                    animateSlide(firstSlideView, currentSlideIndex + 1, false);
                    handler.postDelayed(progressUpdater, 100);
                    isSlideshowPlaying = true;
                } else {
                    // Pause branch: passing currentSlideIndex takes the equal-index path in
                    // animateSlide, which shows the next slide without advancing.
                    animateSlide(firstSlideView, currentSlideIndex, false);
                    handler.removeCallbacks(progressUpdater);
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            savedPosition = mediaPlayer.getCurrentPosition();
                            mediaPlayer.pause();
                        }
                    }
                    playButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_play_circle_outline_white_36dp));
                    isSlideshowPlaying = false;
                }
            }
        });
        // Pauses and hides the track but keeps the player and musicPath; musicSelected false makes
        // play skip music and renderVideo use the image-only arguments.
        closeMusicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                selectedMusicLayout.setVisibility(View.INVISIBLE);
                musicSelected = false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // reset runs only while playing, but release always runs and the field is cleared.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.reset();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Stops the self-reposting progress updater and dismisses the progress dialog if an export
        // is still showing it.
        handler.removeCallbacks(progressUpdater);
        hideProgress();
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Save opens the naming dialog; rendering starts only from its OK button.
            case R.id.action_save:
                showSaveDialog();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Matches names starting with "slide_00" in any case; with the five-digit numbering used by
     * renderVideo, that covers slide_00000 through slide_00999.
     */
    public static class SlideFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            // Locale.ENGLISH keeps the lowercasing independent of the device language.
            return name.toLowerCase(Locale.ENGLISH).startsWith("slide_00");
        }
    }
}
