/*
 * Prepares VideoHelper once at launch and sends each of three button ids to its own screen;
 * pressing back replaces this screen with AdViewActivity instead of simply closing it.
 */
package velrivel.photovideomaker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import velrivel.adview.AdViewActivity;

/**
 * Launcher screen: leads to creating a video, the saved videos and the albums. Back leaves
 * through the more-apps screen.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context, not this activity, and runs before any button can open a
        // screen that relies on VideoHelper.
        VideoHelper.init(getApplicationContext());
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three listed are ignored.
        switch (view.getId()) {
            case R.id.btnCreate:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case R.id.btnVideos:
                startActivity(new Intent(this, VideoViewActivity.class));
                break;
            case R.id.btnAlbums:
                startActivity(new Intent(this, AlbumActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, AdViewActivity.class));
        finish();
    }
}
