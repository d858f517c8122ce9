/*
 * Robolectric test that opens FinalActivity on a movie path and checks both share buttons. The
 * movie file need not exist: the test only checks the path handed to the video view and the stream
 * in each share intent. The second button's target package is missing at first, so it must toast
 * and start nothing, and after the package is registered with the package manager it must share
 * the same movie.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FinalActivityTest {

    @Test
    public void playsTheMovieAndSharesIt() {
        Application app = RuntimeEnvironment.getApplication();
        VideoHelper.init(app);
        String movie = VideoHelper.videoShowFolder + "MyMovie.mp4";
        FinalActivity screen = Robolectric.buildActivity(FinalActivity.class,
                new Intent(app, FinalActivity.class).putExtra("videourl", movie)).setup().get();
        assertEquals(movie, shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());

        screen.findViewById(R.id.btnWhatsApp).performClick();
        // Shares are read from the application's shadow, where VideoHelper's intents land.
        Intent shared = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("com.whatsapp", shared.getPackage());
        // The stream is a file URI of the same path.
        assertEquals(Uri.fromFile(new File(movie)), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.btnFacebook).performClick();
        assertEquals("Application is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        screen.findViewById(R.id.btnFacebook).performClick();
        shared = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.katana", shared.getPackage());
        assertEquals(Uri.fromFile(new File(movie)), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
