/*
 * Drives the gallery screen against the MediaRows media store. setUp fills it with four images in
 * two buckets; the test then starts GalleryActivity and checks one tab per bucket, the first tab's
 * grid, and that every cursor the screen queried has been closed. It then picks photos from that
 * grid and removes one from the selected strip below. It follows the done button from its toasts
 * to the intent it hands DragActivity, and finally empties the strip after the screen has
 * finished.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Paths of the three Camera photos, kept to compare with the list that reaches DragActivity.
     */
    private String oldest, middle, newest;

    @Before
    public void setUp() throws Exception {
        // Must come first: it replaces the in-memory database and registers the provider, so rows
        // added before it would be lost.
        MediaRows.install();
        oldest = MediaRows.jpeg(folder.getRoot(), "a.jpg", 40, 30, Color.RED);
        middle = MediaRows.jpeg(folder.getRoot(), "b.jpg", 40, 30, Color.GREEN);
        newest = MediaRows.jpeg(folder.getRoot(), "c.jpg", 40, 30, Color.BLUE);
        // Bucket ids group the rows: ids 1, 3 and 4 share "10" (Camera), and the gray d.jpg alone
        // is "20" (Trips). Their dates 100, 300 and 200 put middle between the other two by date,
        // and the later assertions expect it to be the pick the strip drops.
        MediaRows.image(1, oldest, "10", "Camera", 100);
        MediaRows.image(2, MediaRows.jpeg(folder.getRoot(), "d.jpg", 40, 30, Color.GRAY), "20", "Trips", 150);
        MediaRows.image(3, newest, "10", "Camera", 300);
        MediaRows.image(4, middle, "10", "Camera", 200);
    }

    @Test
    public void picksRemovesAndHandsOnTwoOrMore() {
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        TabLayout tabs = (TabLayout) gallery.findViewById(R.id.tab_layout);
        // One tab per distinct bucket id, so "10" and "20" give two.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Camera", tabs.getTabAt(0).getText());
        assertEquals("Trips", tabs.getTabAt(1).getText());

        ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewpager);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rec_photos);
        // Only the three Camera rows; the Trips image belongs to the second page.
        assertEquals(3, grid.getAdapter().getItemCount());
        // By now every cursor the provider handed out must be closed, since query records each one
        // it returns.
        for (Cursor cursor : MediaRows.cursors) {
            assertTrue(cursor.isClosed());
        }
        TextView selection = (TextView) gallery.findViewById(R.id.tvSelection);
        View done = gallery.findViewById(R.id.imgDone);
        RecyclerView strip = (RecyclerView) gallery.findViewById(R.id.rec_selected);

        // With nothing picked, done still reacts and answers with a toast.
        done.performClick();
        assertEquals("no photos selected", ShadowToast.getTextOfLatestToast());
        MediaRows.row(grid, 0).itemView.findViewById(R.id.imagepanel).performClick();
        assertEquals("1 Image", selection.getText().toString());
        // One pick is below the minimum, so the done mark stays hidden.
        assertEquals(View.INVISIBLE, done.getVisibility());
        // performClick fires the listener even though the view is invisible, so this reaches the
        // under-two check.
        done.performClick();
        assertEquals("select at least 2 photos", ShadowToast.getTextOfLatestToast());
        MediaRows.row(grid, 1).itemView.findViewById(R.id.imagepanel).performClick();
        MediaRows.row(grid, 2).itemView.findViewById(R.id.imagepanel).performClick();
        assertEquals("3 Images", selection.getText().toString());
        // Three picks, so done shows.
        assertEquals(View.VISIBLE, done.getVisibility());

        // The strip's delete mark drops the pick it sits on: the middle one here.
        MediaRows.row(strip, 1).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals("2 Images", selection.getText().toString());
        // Two picks remain, the minimum, so done now hands on.
        done.performClick();
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DragActivity.class.getName(), next.getComponent().getClassName());
        // The two remaining picks arrive under the "data" key in strip order, newest then oldest.
        assertEquals(Arrays.asList(newest, oldest), next.getStringArrayListExtra("data"));
        assertTrue(gallery.isFinishing());

        // The strip still works after finish(): deleting position 0 twice empties it, and the
        // label and done mark return to their empty state.
        MediaRows.row(strip, 0).itemView.findViewById(R.id.imgDelete).performClick();
        MediaRows.row(strip, 0).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals("No Image selected", selection.getText().toString());
        assertEquals(View.INVISIBLE, done.getVisibility());
    }
}
