/*
 * Checks three helpers directly at their edge values: duration formatting, the extension taken
 * from a file name, and the slide file filter.
 */
package velrivel.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The rules that the jobs rest on, where no job test reaches their edges.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void durationsShowMinutesAndSeconds() {
        // 999 ms is under one second and shows as zero; 125000 ms is 2 min 5 s; 3600000 ms shows
        // as 60 minutes, not as an hour.
        assertEquals("00:00", VideoHelper.formatDuration(999));
        assertEquals("02:05", VideoHelper.formatDuration(125000));
        assertEquals("60:00", VideoHelper.formatDuration(3600000));
    }

    @Test
    public void extensionIsTheTextAfterTheLastDot() {
        // The last dot counts, so my.song.mp3 gives mp3; a name with no dot comes back whole.
        assertEquals("mp3", AddMusicActivity.getExtension("my.song.mp3"));
        assertEquals("a.b", AddMusicActivity.getExtension("a.b"));
        assertEquals("README", AddMusicActivity.getExtension("README"));
    }

    @Test
    public void slideFilterKeepsTheFirstThousandSlidesOnly() {
        CreateVideoActivity.SlideFileFilter filter = new CreateVideoActivity.SlideFileFilter();
        File folder = new File(VideoHelper.videoFolder);
        // Names need the slide_ prefix in any case and a five-digit number from 00000 to 00999;
        // 01000 is the first one refused.
        assertTrue(filter.accept(folder, "slide_00000.jpg"));
        assertTrue(filter.accept(folder, "SLIDE_00999.JPG"));
        assertFalse(filter.accept(folder, "slide_01000.jpg"));
        assertFalse(filter.accept(folder, "MyMovie.mp4"));
    }
}
