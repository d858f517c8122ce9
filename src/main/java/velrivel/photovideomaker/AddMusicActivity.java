/*
 * Lists audio files from the device's media store and returns the one the user picks.
 * loadMusicList queries the display name and file path, sorted by lowercase title. It keeps
 * entries whose extension passes a loose filter and returns null when nothing is kept. onCreate
 * shows a toast in that case; otherwise it feeds a MusicAdapter whose listener stores the choice
 * in VideoHelper's static fields, sets RESULT_OK and finishes.
 */
package velrivel.photovideomaker;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;

public class AddMusicActivity extends Activity {
    RecyclerView recyclerView;
    MusicAdapter adapter;

    /**
     * Returns the text after the last dot, for example "song.mp3" gives "mp3". A name without a
     * dot is returned whole, because lastIndexOf gives -1 and the substring starts at 0. A name of
     * three characters or fewer is returned unchanged.
     */
    public static String getExtension(String name) {
        try {
            if (name.length() > 3) {
                name = name.substring(name.lastIndexOf(".") + 1, name.length());
            }
        }
        catch (Exception ex) {
        }
        return name;
    }

    private ArrayList<MusicItem> loadMusicList() {
        ArrayList<MusicItem> musicItems = new ArrayList<MusicItem>();

        // getString(0) and getString(1) below rely on this order: display name first, then file
        // path.
        String[] proj = {
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.DATA,

        };

        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null,
                null, "LOWER("+MediaStore.Audio.Media.TITLE + ") ASC");
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                do {

                    String filename = cursor.getString(0);
                    String musicPath = cursor.getString(1);
                    String  ext = getExtension(filename);
                    // This is a substring check, so "mp3", "m4a" and "wav" pass, while "ogg" and
                    // "mid" are skipped.
                    if (ext.contains("mp3") || ext.contains("a")) {
                        musicItems.add(new MusicItem(filename,musicPath));

                    }

                } while (cursor.moveToNext());
            }
            cursor.close();
            // An empty result is reported as null, the same as a failed query, so callers check
            // for null only.
            if (musicItems.size() == 0) return null;
            return musicItems;
        } else
            return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager
                = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ArrayList<MusicItem> musicItems = loadMusicList();
        if (musicItems != null && musicItems.size()> 0) {
            adapter = new MusicAdapter(this, loadMusicList());
            adapter.setListener(new MusicAdapter.MusicListener() {
                @Override
                public void onMusicSelected(String path, String title) {
                    // The choice is handed back through static fields, and the result carries only
                    // RESULT_OK.
                    VideoHelper.currentPath = path;
                    VideoHelper.currentName = title;
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });

            recyclerView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "no music on your phone", Toast.LENGTH_SHORT).show();
        }
    }
}
