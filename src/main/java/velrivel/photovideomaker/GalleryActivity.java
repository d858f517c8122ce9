/*
 * Lets the user pick images from device albums and hands the picked paths on for arranging.
 * onCreate loads one Album per distinct bucket from the media store and, when any exist, builds
 * one tab per album whose page is an AlbumFragment that reports taps back through onPathSelected.
 * Each tap appends the path to selectedPaths, updates the count label and rebuilds the horizontal
 * strip of picks, in which a delete tap removes that index. The done button moves on to
 * DragActivity with the list only when at least two paths are chosen, then finishes this activity
 * and shows an interstitial ad if one has loaded.
 */
package velrivel.photovideomaker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class GalleryActivity extends AppCompatActivity implements PathSelectedListener {

    private TabLayout tabLayout;
    private TextView selectionText;
    private ImageButton doneButton;
    /**
     * Kept in tap order; onPathSelected adds without checking, so the same path can appear more
     * than once.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    RecyclerView selectedView;
    SelectedAdapter selectedAdapter;
    private ArrayList<Album> albums = new ArrayList<Album>();
    private ViewPager viewPager;
    private InterstitialAd mInterstitialAd;

    /**
     * All three ad callbacks are empty, so a failed load only means showInterstitialAd later does
     * nothing.
     */
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
            }
        });
        return interstitialAd;
    }

    /**
     * Called from onCreate, so the ad has the whole picking session to load before the done button
     * needs it.
     */
    private void loadInterstitialAd() {
        mInterstitialAd = createInterstitialAd();
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(VideoHelper.testDeviceId).build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void showInterstitialAd() {
        // An ad that has not finished loading is skipped without retrying.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Scans all external images once and keeps the first row seen for each bucket id, so each
     * Album takes that row's display name and image id as its sample. Example: rows (id 5, bucket
     * A), (id 7, bucket A), (id 9, bucket B) give two albums, A with 5 and B with 9. Each row
     * costs a linear search over the bucket ids seen so far.
     */
    private void loadAlbums() {

        Uri source = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] info = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        String select = null;

        // With no selection and no sort order every image row comes back in the provider's default
        // order, which decides the sample image of each bucket.
        Cursor cur = getContentResolver().query(source, info, select, null, null);

        ArrayList<String> bucketIdList = new ArrayList<String>();

        // Clearing first keeps repeated calls from adding the same albums twice.
        albums.clear();

        // A null cursor leaves albums empty, and onCreate then builds no tabs.
        if (cur != null) {
            while (cur.moveToNext()) {
                Album album = new Album();
                // The bucket id is read for every row, but the name and image id only for a bucket
                // not seen before.
                album.bucketId = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                if (!bucketIdList.contains(album.bucketId)) {
                    album.bucketName = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                    album.mediaId = cur.getLong(cur.getColumnIndex(MediaStore.Images.Media._ID));
                    albums.add(album);
                    bucketIdList.add(album.bucketId);
                }
            }
            cur.close();
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPathSelected(String path) {

        selectedPaths.add(path);

        // The label is singular for one pick, and the done button is shown only from two picks
        // upward.
        if (selectedPaths.size() == 1) {
            selectionText.setText(selectedPaths.size() + " Image");
        } else {
            selectionText.setText(selectedPaths.size() + " Images");
            doneButton.setVisibility(View.VISIBLE);
        }

        // Each tap builds a new adapter over the same list; its delete callback edits that shared
        // list and then refreshes the strip.
        selectedAdapter = new SelectedAdapter(GalleryActivity.this, selectedPaths);
        selectedAdapter.setListener(new IndexSelectedListener() {
            @Override
            public void onIndexSelected(int index) {

                // index is an int, so this removes by position, not by value.
                selectedPaths.remove(index);

                // Falling back to zero or one pick hides the done button again, matching the
                // two-pick minimum below.
                if (selectedPaths.size() == 0) {
                    selectionText.setText("No Image selected");
                    doneButton.setVisibility(View.INVISIBLE);
                } else if (selectedPaths.size() == 1) {
                    selectionText.setText(selectedPaths.size() + " Image");
                    doneButton.setVisibility(View.INVISIBLE);
                } else {
                    selectionText.setText(selectedPaths.size() + " Images");
                }

                // Passes the same list back so the adapter notifies and rebinds, which renews the
                // positions the delete handlers captured.
                selectedAdapter.setPaths(selectedPaths);

            }
        });
        // Passing false lets RecyclerView reuse the current item views with the new adapter.
        selectedView.swapAdapter(selectedAdapter, false);
        // Scrolls the strip to the newest pick.
        selectedView.scrollToPosition(selectedPaths.size() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        getSupportActionBar().hide();
        loadInterstitialAd();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        selectionText = (TextView) findViewById(R.id.tvSelection);
        doneButton = (ImageButton) findViewById(R.id.imgDone);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        selectedView = (RecyclerView) findViewById(R.id.rec_selected);
        selectedView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        loadAlbums();

        // Without albums no pager adapter is set, and the screen shows no tabs.
        if (albums.size() > 0) {
            GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager(), this, albums);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            // Child 0 of a TabLayout is its internal strip of tab views; a 2 x 1 white drawable
            // with padding 25 is drawn between tabs.
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setSize(2, 1);
            tabStrip.setDividerPadding(25);
            tabStrip.setDividerDrawable(drawable);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Switches the pager to the page at the tapped tab's index.
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        }

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two or more picks go to DragActivity under the "data" extra; this activity is
                // finished before the ad is shown.
                if (selectedPaths.size() > 1) {
                    Intent intent = new Intent(GalleryActivity.this, DragActivity.class);
                    intent.putStringArrayListExtra("data", selectedPaths);
                    startActivity(intent);
                    finish();
                    showInterstitialAd();
                } else if (selectedPaths.size() == 1) {
                    Toast.makeText(GalleryActivity.this, "select at least 2 photos", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(GalleryActivity.this, "no photos selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Asks for a garbage collection before teardown; the VM may ignore the request.
        System.gc();
        super.onDestroy();
    }

    /**
     * One AlbumFragment per album, titled with its bucket name.
     */
    class GalleryPagerAdapter extends FragmentPagerAdapter {

        Context context;
        ArrayList<Album> albums;

        public GalleryPagerAdapter(FragmentManager fm, Context _context, ArrayList<Album> albums) {
            super(fm);
            context = _context;
            this.albums = albums;
        }

        @Override
        public Fragment getItem(int position) {
            // The setters run before the fragment is returned because its onCreateView reads
            // context, bucket name and listener.
            AlbumFragment albumFragment = new AlbumFragment();
            albumFragment.setContext(context);
            albumFragment.setBucketName(albums.get(position).bucketName);
            albumFragment.setListener(GalleryActivity.this);
            return albumFragment;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return albums.get(position).bucketName;
        }
    }
}
