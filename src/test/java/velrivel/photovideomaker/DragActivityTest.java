/*
 * Robolectric tests, with native graphics, that run DragActivity on real JPEG files and inspect
 * the slides it writes. One test drags and deletes in the grid, taps Next, and checks slide names,
 * each slide's centre colour and the first slide shown by CreateVideoActivity; the other checks
 * that a single remaining picture is refused.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import velrivel.photovideomaker.drag.ItemMoveCallback;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

// Real drawing, so that the slides hold the pictures.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class DragActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final File slides = new File(VideoHelper.videoFolder);

    @Before
    public void setUp() throws Exception {
        VideoHelper.init(RuntimeEnvironment.getApplication());
        slides.mkdirs();
        // The slide folder is shared through VideoHelper, so each test starts with it empty.
        MediaRows.deleteAll(slides);
    }

    private DragActivity start(String... paths) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DragActivity.class)
                .putStringArrayListExtra("data", new ArrayList<String>(Arrays.asList(paths)));
        return Robolectric.buildActivity(DragActivity.class, intent).setup().get();
    }

    /**
     * Every slide must be the full square; its centre pixel falls inside the picture whatever its
     * shape, since pictures are centred.
     */
    private static int centre(File slide) throws Exception {
        BufferedImage image = ImageIO.read(slide);
        assertEquals(DragActivity.SLIDE_SIZE, image.getWidth());
        assertEquals(DragActivity.SLIDE_SIZE, image.getHeight());
        return image.getRGB(DragActivity.SLIDE_SIZE / 2, DragActivity.SLIDE_SIZE / 2);
    }

    /**
     * JPEG is lossy, so each channel may be off by up to 24.
     */
    private static void assertColour(Color expected, int rgb) {
        Color actual = new Color(rgb);
        assertEquals(expected.getRed(), actual.getRed(), 24);
        assertEquals(expected.getGreen(), actual.getGreen(), 24);
        assertEquals(expected.getBlue(), actual.getBlue(), 24);
    }

    @Test
    public void moveAndDeleteDecideTheSlidesWritten() throws Exception {
        // A leftover slide that the run must delete.
        MediaRows.jpeg(slides, "slide_00009.jpg", 8, 8, Color.WHITE);
        // The sizes cover a wide picture, a tall one, a square one and one large enough, 1600x900,
        // to be decoded at a reduced sample size.
        final DragActivity drag = start(
                MediaRows.jpeg(folder.getRoot(), "red.jpg", 400, 300, Color.RED),
                MediaRows.jpeg(folder.getRoot(), "green.jpg", 300, 500, Color.GREEN),
                MediaRows.jpeg(folder.getRoot(), "blue.jpg", 200, 200, Color.BLUE),
                MediaRows.jpeg(folder.getRoot(), "gray.jpg", 1600, 900, Color.GRAY));
        RecyclerView grid = (RecyclerView) drag.findViewById(R.id.rec_drag);

        // Calls onMove as a drag would, exchanging rows 0 and 1: green, red, blue, gray.
        new ItemMoveCallback(drag).onMove(grid, MediaRows.row(grid, 0), MediaRows.row(grid, 1));
        // Deleting the new row 2, blue, leaves green, red, gray.
        MediaRows.row(grid, 2).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals(3, grid.getAdapter().getItemCount());

        drag.findViewById(R.id.btnNext).performClick();
        MediaRows.await(new Callable<Boolean>() {
            public Boolean call() {
                return drag.isFinishing();
            }
        });
        String[] written = slides.list();
        Arrays.sort(written);
        // Three slides numbered from zero; slide_00009 is gone.
        assertEquals(Arrays.asList("slide_00000.jpg", "slide_00001.jpg", "slide_00002.jpg"), Arrays.asList(written));
        // Slide colours follow the edited order, not the order the pictures arrived in.
        assertColour(Color.GREEN, centre(new File(slides, written[0])));
        assertColour(Color.RED, centre(new File(slides, written[1])));
        assertColour(Color.GRAY, centre(new File(slides, written[2])));

        Intent next = shadowOf(drag).getNextStartedActivity();
        assertEquals(CreateVideoActivity.class.getName(), next.getComponent().getClassName());
        CreateVideoActivity create = Robolectric.buildActivity(CreateVideoActivity.class, next).setup().get();
        // The next screen's first slide view shows the green picture.
        Bitmap shown = ((BitmapDrawable) ((ImageView) create.findViewById(R.id.slide_1)).getDrawable()).getBitmap();
        assertColour(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void fewerThanTwoPicksStay() throws Exception {
        DragActivity drag = start(MediaRows.jpeg(folder.getRoot(), "a.jpg", 40, 30, Color.RED),
                MediaRows.jpeg(folder.getRoot(), "b.jpg", 40, 30, Color.BLUE));
        RecyclerView grid = (RecyclerView) drag.findViewById(R.id.rec_drag);
        // Deleting one of two leaves a single picture, so Next only toasts and nothing starts.
        MediaRows.row(grid, 0).itemView.findViewById(R.id.imgDelete).performClick();
        drag.findViewById(R.id.btnNext).performClick();
        assertEquals("select at least 2 photos", ShadowToast.getTextOfLatestToast());
        assertFalse(drag.isFinishing());
        assertNull(shadowOf(drag).getNextStartedActivity());
    }
}
