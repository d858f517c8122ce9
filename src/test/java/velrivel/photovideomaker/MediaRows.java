/*
 * Keeps all rows in one static in-memory SQLite database, reached both by the test's own calls and
 * by the provider instance that Robolectric builds. A test calls install first, which resets that
 * database and registers the provider, then adds rows with image or audio and writes picture files
 * with jpeg. query answers the screens from those tables and records each cursor, while openFile
 * opens an image's file by its id. row, await and deleteAll help tests drive lists, background
 * work and folders.
 */
package velrivel.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Test helper: the media store that Robolectric lacks, registered under the authority "media".
 * It answers the screens' own queries from rows that the test hands in, and opens an image's
 * file for its thumbnail.
 */
public class MediaRows extends ContentProvider {

    /**
     * Static because Robolectric creates the provider instance itself; the static helpers and that
     * instance meet here.
     */
    static SQLiteDatabase db;
    /**
     * Every cursor query has returned since the last install, in order, so tests can check they
     * were closed.
     */
    static final List<Cursor> cursors = new ArrayList<Cursor>();

    static void install() {
        // A null path gives an in-memory database, so each install starts with no rows.
        db = SQLiteDatabase.create(null);
        cursors.clear();
        // Column names follow MediaStore's, because projection, selection and sort order from the
        // screens reach SQLite unchanged.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        db.execSQL("CREATE TABLE audio (_display_name TEXT, _data TEXT, title TEXT)");
        Robolectric.setupContentProvider(MediaRows.class, "media");
    }

    static void image(long id, String path, String bucketId, String bucketName, long dateTaken) {
        db.execSQL("INSERT INTO images VALUES (?, ?, ?, ?, ?)", new Object[]{id, path, bucketId, bucketName, dateTaken});
    }

    static void audio(String displayName, String path, String title) {
        db.execSQL("INSERT INTO audio VALUES (?, ?, ?)", new Object[]{displayName, path, title});
    }

    /**
     * Writes a real JPEG of one colour.
     */
    static String jpeg(File folder, String name, int width, int height, Color color) throws Exception {
        folder.mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(folder, name);
        ImageIO.write(image, "jpg", file);
        return file.getAbsolutePath();
    }

    /**
     * Runs the main looper (and its clock) until the condition holds, for work that comes back
     * from a background thread.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Up to 600 rounds, about 30 seconds in all: the real sleep lets the background thread
        // run, and idleFor moves the paused main clock on 50 ms and runs whatever came due.
        for (int i = 0; i < 600 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One last check after the final round, before failing.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /**
     * Lays the list out on a phone-sized area and gives the row at that position.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Runs posted work first so adapter changes are in before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed 480 by 800 area gives the list a size to lay rows out in; a position outside
        // what fits gets no holder, and null is returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Deletes the folder's direct files only; delete results are ignored, and a subfolder that is
     * not empty stays.
     */
    static void deleteAll(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Any path containing "audio" is answered from the audio table and everything else from
        // images; the URI picks only the table, so an id at its end does not filter rows.
        String table = uri.getPath().contains("audio") ? "audio" : "images";
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
        cursors.add(cursor);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type for every URI.
        return "image/jpeg";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The last path segment is taken as the image id, so a URI ending in /3 opens the file of
        // row 3. With no such row, moveToFirst leaves the cursor before the first row and
        // getString throws.
        Cursor row = db.rawQuery("SELECT _data FROM images WHERE _id = ?", new String[]{uri.getLastPathSegment()});
        row.moveToFirst();
        File file = new File(row.getString(0));
        // Opened through rawQuery rather than query, so this cursor is not recorded in cursors; it
        // is closed here instead.
        row.close();
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes change nothing: insert gives null, and delete and update report no rows changed.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
