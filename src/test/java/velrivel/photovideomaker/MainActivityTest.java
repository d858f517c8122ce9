/*
 * Starts the launcher screen and clicks each of its three buttons in turn, checking which activity
 * each one starts. It then presses back and checks that the ad screen starts and the launcher
 * finishes.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velrivel.adview.AdViewActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the oldest unread started intent from Robolectric's queue, so each click is checked
     * before the next; with none queued it gives null and this throws.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launcherButtonsAndBackOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnCreate).performClick();
        assertEquals(GalleryActivity.class.getName(), opened(main));
        main.findViewById(R.id.btnVideos).performClick();
        assertEquals(VideoViewActivity.class.getName(), opened(main));
        main.findViewById(R.id.btnAlbums).performClick();
        assertEquals(AlbumActivity.class.getName(), opened(main));

        main.onBackPressed();
        assertEquals(AdViewActivity.class.getName(), opened(main));
        assertTrue(main.isFinishing());
    }
}
