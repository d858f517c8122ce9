/*
 * Robolectric tests for AdViewActivity against a local HTTP server that serves a JSON app list
 * from a temporary file. Each test starts the server through start, which also points the screen's
 * MAIN_URL at it before onCreate runs, and tearDown stops it afterwards. They cover listing and
 * opening an app, closing when the list has none for this package, and the double back press
 * needed to leave.
 */
package velrivel.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.concurrent.Callable;

import adlist.AdListServer;
import velrivel.photovideomaker.MediaRows;
import velrivel.photovideomaker.R;

@RunWith(RobolectricTestRunner.class)
public class AdViewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    /**
     * Two apps under this app's package name; the second one's link is what a tap must open.
     */
    private static final String APPS = "{\"velrivel.photovideomaker\": ["
            + "{\"app_id\": \"1\", \"image\": \"\", \"link\": \"market://details?id=com.example.one\", \"name\": \"One\", \"desc\": \"d\"},"
            + "{\"app_id\": \"2\", \"image\": \"\", \"link\": \"market://details?id=com.example.two\", \"name\": \"Two\", \"desc\": \"d\"}]}";

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Serves the apps file from the stand-in on a free loopback port and points the screen at
     * the given path there before it is created.
     */
    private AdViewActivity start(String apps, String path) throws Exception {
        File file = folder.newFile();
        FileWriter writer = new FileWriter(file);
        writer.write(apps);
        writer.close();
        // Port 0 lets the system pick a free port, read back from the server's address below.
        server = AdListServer.start(0, file.getPath());
        ActivityController<AdViewActivity> controller = Robolectric.buildActivity(AdViewActivity.class);
        // Set on the built but not yet created activity, so onCreate already loads from the local
        // server.
        controller.get().MAIN_URL = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return controller.setup().get();
    }

    @Test
    public void listsTheAppsAndOpensTheTappedOne() throws Exception {
        AdViewActivity screen = start(APPS, AdListServer.PATH);
        final ListAdapter apps = ((ListView) screen.findViewById(R.id.lstplaystorelist)).getAdapter();
        // The list fills in asynchronously, so the test polls until both rows are there.
        MediaRows.await(new Callable<Boolean>() {
            public Boolean call() {
                return apps.getCount() == 2;
            }
        });
        View row = apps.getView(1, null, null);
        assertEquals("Two", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        // The description line shows this fixed text, not the app's "desc" value.
        assertEquals("Get it on Google Play", ((TextView) row.findViewById(R.id.txtdescription)).getText().toString());

        row.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.two"), open.getData());
    }

    @Test
    public void anAnswerWithNoAppsClosesTheScreen() throws Exception {
        // The file lists apps for another package only.
        final AdViewActivity screen = start("{\"velrivel.other\": []}", AdListServer.PATH);
        MediaRows.await(new Callable<Boolean>() {
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void onlyTwoBacksWithinTwoSecondsLeave() throws Exception {
        // A path other than AdListServer.PATH, so no list is loaded and only the back presses
        // decide whether the screen finishes.
        AdViewActivity screen = start(APPS, "/none");
        screen.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first one again and
        // shows the toast a second time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        screen.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());

        // 1500 ms is inside the window opened by the previous press, so this press leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
