/*
 * Robolectric test for AlbumActivity over three fake image rows backed by real JPEG files, with
 * native graphics so thumbnails decode. It checks that rows sharing a bucket id collapse into one
 * album, that tapping an album logs its files' paths under the tag "filepath", and that the show
 * button puts a decoded bitmap on screen.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Real image decoding, which the media store's thumbnails go through.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsOneAlbumPerBucketAndShowsTheFirstThumbnail() throws Exception {
        MediaRows.install();
        String sea = MediaRows.jpeg(folder.getRoot(), "sea.jpg", 64, 48, Color.BLUE);
        String sand = MediaRows.jpeg(folder.getRoot(), "sand.jpg", 64, 48, Color.YELLOW);
        // Rows 7 and 9 share bucket 30, Beach, so three images form two albums.
        MediaRows.image(7, sea, "30", "Beach", 200);
        MediaRows.image(8, MediaRows.jpeg(folder.getRoot(), "cat.jpg", 64, 48, Color.GRAY), "40", "Pets", 100);
        MediaRows.image(9, sand, "30", "Beach", 300);
        AlbumActivity screen = Robolectric.setupActivity(AlbumActivity.class);
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        View beach = grid.getChildAt(0);
        assertEquals("Beach", text(beach, R.id.txtName));
        // The Beach album carries the id of row 7, not row 9.
        assertEquals("7", text(beach, R.id.txtId));
        assertEquals("30", text(beach, R.id.txtBucketId));
        assertEquals("Pets", text(grid.getChildAt(1), R.id.txtName));

        beach.findViewById(R.id.albumPanel).performClick();
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("filepath")) {
            logged.add(item.msg);
        }
        // Both Beach paths are logged, sand before sea, and no Pets path.
        assertEquals(Arrays.asList(sand, sea), logged);

        screen.findViewById(R.id.btnShow).performClick();
        // The decoded picture sits in the img view as a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.img)).getDrawable()).getBitmap());
    }
}
