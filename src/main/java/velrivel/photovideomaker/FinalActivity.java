/*
 * Plays the saved movie named by the "videourl" extra as soon as the screen is created, and offers
 * two share buttons that both work on that one movie.
 */
package velrivel.photovideomaker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.VideoView;

import java.io.File;

/**
 * Plays the movie just saved ("videourl") and shares it.
 */
public class FinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        String videoUrl = getIntent().getStringExtra("videourl");
        // The share calls send VideoHelper.currentFile.
        VideoHelper.currentFile = new File(videoUrl);
        VideoView videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoPath(videoUrl);
        videoView.start();
        findViewById(R.id.btnWhatsApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHelper.shareToWhatsApp();
            }
        });
        findViewById(R.id.btnFacebook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first button, this goes through shareToApp with a package name; when
                // that package isn't installed a toast shows and nothing starts.
                VideoHelper.shareToApp("com.facebook.katana");
            }
        });
    }
}
