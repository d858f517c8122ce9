/*
 * Robolectric tests for the music picker over fake media-store audio rows set up by MediaRows.
 * setUp adds two rows that the picker's filter drops, so each test's count shows only what it
 * adds: two kept tracks in one test and none in the other.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddMusicActivityTest {

    @Before
    public void setUp() {
        MediaRows.install();
        MediaRows.audio("notes.txt", "/music/notes.txt", "Aaa");
        MediaRows.audio("tune.ogg", "/music/tune.ogg", "Ccc");
    }

    @Test
    public void listsKeptTracksByTitleAndReturnsTheTapped() {
        MediaRows.audio("aa.wav", "/music/aa.wav", "Beta");
        // Lower-case "alpha" sorts before "Beta", so zz.mp3 comes first: the list is ordered by
        // title without regard to case, not by file name.
        MediaRows.audio("zz.mp3", "/music/zz.mp3", "alpha");
        AddMusicActivity picker = Robolectric.setupActivity(AddMusicActivity.class);
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.row_title);
        assertEquals("zz.mp3", first.getText().toString());
        assertEquals("aa.wav", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());

        // Tapping a row's panel sets the result to OK, finishes the picker and stores the choice
        // in VideoHelper.
        list.getChildAt(0).findViewById(R.id.musicPanel).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // The picker hands over the path as currentPath, the file name as currentName.
        assertEquals("/music/zz.mp3", VideoHelper.currentPath);
        assertEquals("zz.mp3", VideoHelper.currentName);
    }

    @Test
    public void saysSoWhenNoTrackPassesTheFilter() {
        AddMusicActivity picker = Robolectric.setupActivity(AddMusicActivity.class);
        assertEquals("no music on your phone", ShadowToast.getTextOfLatestToast());
        // With nothing to list, no adapter is attached at all.
        assertNull(((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter());
    }
}
