/*
 * Robolectric tests for CreateVideoActivity that feed it three real slide JPEGs and a real
 * 8-second tone made by the ffmpeg command-line tool, then check preview playback, slide interval,
 * music choice and saving. setUp resets the shared slide and movie folders, writes the slides and
 * registers the tone as a media row and with the MediaPlayer shadow. Music is always picked
 * through AddMusicActivity, and saving is checked by probing the written file's streams with
 * ffprobe, so both tools must be on the path.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CreateVideoActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Both folders belong to VideoHelper and live across tests, so setUp empties them.
     */
    private final File slides = new File(VideoHelper.videoFolder);
    private final File movies = new File(VideoHelper.videoShowFolder);
    private String music;

    @Before
    public void setUp() throws Exception {
        VideoHelper.init(RuntimeEnvironment.getApplication());
        MediaRows.install();
        movies.mkdirs();
        MediaRows.deleteAll(movies);
        writeSlides();
        music = new File(folder.getRoot(), "song.mp3").getAbsolutePath();
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=8", music);
        MediaRows.audio("song.mp3", music, "Song");
        // Tells the MediaPlayer shadow the tone lasts 8000 ms, which is where the shown 00:08
        // comes from.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(8000, 0));
    }

    private void writeSlides() throws Exception {
        slides.mkdirs();
        MediaRows.deleteAll(slides);
        MediaRows.jpeg(slides, "slide_00000.jpg", 64, 64, Color.RED);
        MediaRows.jpeg(slides, "slide_00001.jpg", 64, 64, Color.GREEN);
        MediaRows.jpeg(slides, "slide_00002.jpg", 64, 64, Color.BLUE);
    }

    private static String run(String... command) throws Exception {
        // Reading from /dev/null stops the tool from waiting for input; error output joins normal
        // output so a failure message reaches the assertion.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectInput(new File("/dev/null")).start();
        // The \A delimiter makes the whole stream one token; an empty stream gives "".
        Scanner scanner = new Scanner(process.getInputStream()).useDelimiter("\\A");
        String output = scanner.hasNext() ? scanner.next() : "";
        // A nonzero exit code fails the test with the tool's output as the message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Picks the track through the music screen, as a person does.
     */
    private void pickMusic(CreateVideoActivity create, int track) {
        create.findViewById(R.id.lout_music).performClick();
        // The picker is built from the exact intent the screen started for a result, and its
        // result code is passed back the way the system would.
        Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
        AddMusicActivity picker = Robolectric.buildActivity(AddMusicActivity.class, pick).setup().get();
        MediaRows.row((RecyclerView) picker.findViewById(R.id.recycler_view), track).itemView.performClick();
        shadowOf(create).receiveResult(pick, shadowOf(picker).getResultCode(), null);
    }

    /**
     * Runs the main looper's tasks one by one for that long, as frames come on a phone.
     */
    private static void play(long ms) {
        long end = SystemClock.uptimeMillis() + ms;
        // The 1000-task cap ends the loop even if the queue never advances the clock.
        for (int i = 0; i < 1000 && SystemClock.uptimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void previewIntervalAndMusic() {
        // Frames as often as on a phone, so the slides' animations keep the clock's time.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        CreateVideoActivity create = Robolectric.setupActivity(CreateVideoActivity.class);
        // Three slides at the starting interval give 00:06, two seconds each.
        assertEquals("00:06", text(create, R.id.tvEndVideo1));
        for (int i = 0; i < 3; i++) {
            assertEquals(new File(slides, String.format("slide_%05d.jpg", i)).getPath(), create.slidePaths.get(i));
        }

        SeekBar progress = (SeekBar) create.findViewById(R.id.sbVideo);
        create.findViewById(R.id.btnPlay).performClick();
        play(1000);
        int played = progress.getProgress();
        assertTrue(create.isSlideshowPlaying);
        // After one second of playing, progress has moved at least 500; the next tap pauses, and
        // more looper time must not move it.
        assertTrue(played >= 500);
        create.findViewById(R.id.btnPlay).performClick();
        play(1000);
        assertFalse(create.isSlideshowPlaying);
        assertEquals(played, progress.getProgress());

        create.findViewById(R.id.lout_time).performClick();
        Dialog intervals = ShadowDialog.getLatestDialog();
        RecyclerView list = (RecyclerView) intervals.findViewById(R.id.rec_interval);
        assertEquals(10, list.getAdapter().getItemCount());
        MediaRows.row(list, 2).itemView.performClick();
        // Entry 2 of the ten intervals gives three seconds a slide, 3 x 3 = 00:09, and choosing
        // also closes the dialog.
        assertEquals("00:09", text(create, R.id.tvEndVideo1));
        assertFalse(intervals.isShowing());

        pickMusic(create, 0);
        assertEquals("song.mp3", text(create, R.id.tvMusicTrackName));
        assertEquals("00:08", text(create, R.id.tvEndVideo));
        assertEquals(View.VISIBLE, create.findViewById(R.id.llSelctedMusic).getVisibility());
        ((SeekBar) create.findViewById(R.id.sbMusic)).setProgress(3000);
        // Moving the music bar to 3000 sets a 3000 ms start, shown as 00:03.
        assertEquals("00:03", text(create, R.id.tvStartVideo));
        assertEquals(3000, create.musicStartPosition);
        create.findViewById(R.id.btnCloseMusic).performClick();
        assertEquals(View.INVISIBLE, create.findViewById(R.id.llSelctedMusic).getVisibility());
        assertFalse(create.musicSelected);
    }

    @Test
    public void leavingWhilePlayingStopsTheProgress() {
        ActivityController<CreateVideoActivity> screen = Robolectric.buildActivity(CreateVideoActivity.class).setup();
        SeekBar progress = (SeekBar) screen.get().findViewById(R.id.sbVideo);
        screen.get().findViewById(R.id.btnPlay).performClick();
        play(300);
        // The screen is torn down all the way while the preview runs; further looper time must
        // leave the progress where it stopped.
        screen.pause().stop().destroy();
        int left = progress.getProgress();
        play(1000);
        assertEquals(left, progress.getProgress());
    }

    @Test
    public void aTrackThatCannotBeOpenedIsNotKept() {
        String broken = new File(folder.getRoot(), "broken.mp3").getAbsolutePath();
        MediaRows.audio("broken.mp3", broken, "Broken");
        // The shadow throws when this file is opened. Rows are sorted by title, so Broken is row 0
        // and Song row 1: picking Song keeps music, then picking Broken drops the choice
        // altogether.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        CreateVideoActivity create = Robolectric.setupActivity(CreateVideoActivity.class);
        pickMusic(create, 1);
        assertTrue(create.musicSelected);
        pickMusic(create, 0);
        assertFalse(create.musicSelected);
        assertEquals(View.INVISIBLE, create.findViewById(R.id.llSelctedMusic).getVisibility());
    }

    /**
     * Saves through the menu and name dialog, waits for the screen to finish, then checks that
     * FinalActivity gets the movie in the movie folder under the typed name and that the slide
     * folder is empty. Returns ffprobe's list of stream types, one line per stream.
     */
    private String save(final CreateVideoActivity create, String expectedName) throws Exception {
        shadowOf(create).clickMenuItem(R.id.action_save);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expectedName, ((EditText) dialog.findViewById(R.id.edtName)).getText().toString());
        dialog.findViewById(R.id.btnOk).performClick();
        MediaRows.await(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals(FinalActivity.class.getName(), next.getComponent().getClassName());
        File movie = new File(next.getStringExtra("videourl"));
        // Canonical form, so a path reached through another spelling still compares equal.
        assertEquals(new File(movies, expectedName + ".mp4"), movie.getCanonicalFile());
        assertEquals(0, slides.list().length);
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", movie.getPath());
    }

    @Test
    public void savesTheMovieWithAndWithoutMusic() throws Exception {
        // The first save offers MyMovie; once MyMovie.mp4 exists the second offers MyMovie1.
        // Without music the file holds only a video stream.
        assertEquals("video", save(Robolectric.setupActivity(CreateVideoActivity.class), "MyMovie").trim());

        // Saving emptied the slide folder, so the slides are written again.
        writeSlides();
        CreateVideoActivity create = Robolectric.setupActivity(CreateVideoActivity.class);
        pickMusic(create, 0);
        ((SeekBar) create.findViewById(R.id.sbMusic)).setProgress(2000);
        String streams = save(create, "MyMovie1");
        assertTrue(streams, streams.contains("video") && streams.contains("audio"));
    }
}
