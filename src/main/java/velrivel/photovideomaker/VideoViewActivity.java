/*
 * Lists every file in VideoHelper's show folder in a two-column grid. onCreate sets up the grid,
 * and then loadVideos collects the absolute paths of the folder's entries. It attaches a
 * VideoListAdapter only if at least one entry was found.
 */
package velrivel.photovideomaker;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

public class VideoViewActivity extends Activity {
    ArrayList<String> videoPaths = new ArrayList<String>();
    VideoListAdapter videoAdapter;
    GridView gridView;

    private void loadVideos() {
        File folder = new File(VideoHelper.videoShowFolder);

        if (folder.exists()) {
            // listFiles gives null when the path is not a readable directory, which the check
            // below handles.
            File[] files = folder.listFiles();

            if (files != null) {
                // Every entry is added without filtering by file type, and in the order listFiles
                // returns.
                for (int i = 0; i < files.length; i++) {
                    // Each path is logged at error level under the tag fileList.
                    Log.e("fileList", files[i].getAbsolutePath());
                    videoPaths.add(files[i].getAbsolutePath());
                }
            }
            // An empty folder leaves the grid without an adapter, so nothing is shown.
            if (videoPaths.size() > 0) {
                videoAdapter = new VideoListAdapter(this, videoPaths);
                gridView.setAdapter(videoAdapter);
            }
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        this.gridView = (GridView) findViewById(R.id.grid_video);
        this.gridView.setNumColumns(2);
        this.gridView.setHorizontalSpacing(2);
        this.gridView.setVerticalSpacing(2);
        // Runs after the grid is found and configured, because loadVideos sets its adapter.
        loadVideos();
    }
}
