/*
 * Tests the saved-movies screen on files it creates in VideoHelper.videoShowFolder. The grid lists
 * those files, a row's panel opens the movie with a view intent, and a row's delete mark asks in a
 * dialog before removing the file and its row. A second test starts the screen on the emptied
 * folder. The folder is real and outlives each run, so setUp empties it first.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

    private final File movies = new File(VideoHelper.videoShowFolder);

    @Before
    public void setUp() {
        // mkdirs comes first so the folder exists to be listed and emptied; afterwards only the
        // files a test creates are in it.
        movies.mkdirs();
        MediaRows.deleteAll(movies);
    }

    /**
     * Builds a row view straight from the adapter, so no grid layout is needed to reach its
     * controls.
     */
    private static View row(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Opens the delete dialog from a row and checks its message before handing the dialog back for
     * a button press.
     */
    private static AlertDialog askToDelete(GridView grid, int position) {
        row(grid, position).findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to want to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void opensAndDeletesSavedMovies() throws Exception {
        File first = new File(movies, "MyMovie.mp4");
        File second = new File(movies, "MyMovie1.mp4");
        assertTrue(first.createNewFile() && second.createNewFile());
        VideoViewActivity screen = Robolectric.setupActivity(VideoViewActivity.class);
        GridView grid = (GridView) screen.findViewById(R.id.grid_video);
        assertEquals(2, grid.getNumColumns());
        assertEquals(2, grid.getAdapter().getCount());

        // Item 0 is read rather than assumed, since the test does not rely on which of the two
        // files the grid lists first.
        String shown = (String) grid.getAdapter().getItem(0);
        row(grid, 0).findViewById(R.id.imagepanel).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(shown)), open.getData());
        assertEquals("video/mp4", open.getType());

        // Cancelling must keep both the file and its row.
        askToDelete(grid, 0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets posted work run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(shown).exists());
        assertEquals(2, grid.getAdapter().getCount());

        // Confirming deletes the file and drops the count to one, leaving exactly one of the two
        // movies.
        askToDelete(grid, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shown).exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(first.exists() != second.exists());
    }

    @Test
    public void anEmptyFolderLeavesTheGridEmpty() {
        VideoViewActivity screen = Robolectric.setupActivity(VideoViewActivity.class);
        // An empty folder gets no adapter at all, not an empty one.
        assertNull(((GridView) screen.findViewById(R.id.grid_video)).getAdapter());
    }
}
