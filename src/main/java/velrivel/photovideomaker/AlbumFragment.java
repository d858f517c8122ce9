/*
 * Shows every image of one named bucket in a three-column grid and passes taps on to a listener.
 * The owner must call setContext, setBucketName and setListener before the view is created,
 * because onCreateView builds the grid and runs loadImages straight away with those fields.
 * loadImages queries the media store for images whose bucket display name matches, newest first by
 * date taken, collects their file paths and hands them to a new ImageAdapter whose tap callback
 * forwards the path to the stored listener.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class AlbumFragment extends Fragment {

    Context context;
    RecyclerView recyclerView;
    String bucketName;
    ImageAdapter imageAdapter;
    private PathSelectedListener listener;

    /**
     * Any exception from the query or the adapter setup is printed and swallowed, and the grid is
     * then left without an adapter.
     */
    private void loadImages(String bucketName) {
        try {
            // Rows are matched by bucket display name, so buckets that share a name give one
            // combined list.
            final String selection = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?";
            Uri source = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // A null projection returns all columns, and sorting by DATE_TAKEN descending puts the
            // newest image first.
            Cursor cur = context.getContentResolver().query(source, null, selection, new String[]{String.valueOf(bucketName)}, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            ArrayList<String> paths = new ArrayList<String>();

            // When moveToFirst fails the result is empty, paths stays empty and the grid shows no
            // cells.
            if (cur != null && cur.moveToFirst()) {
                do {
                    // The path is read from the DATA column by name, whatever the provider's
                    // column order.
                    paths.add(cur.getString(cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
                } while (cur.moveToNext());
            }
            // The cursor can be closed here because every path has already been copied into the
            // list.
            if (cur != null) {
                cur.close();
            }
            this.imageAdapter = new ImageAdapter(this.context, paths);
            this.imageAdapter.setListener(new PathSelectedListener() {
                @Override
                public void onPathSelected(String path) {
                    AlbumFragment.this.listener.onPathSelected(path);
                }
            });
            this.recyclerView.setAdapter(this.imageAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setContext(Context _context) {
        this.context = _context;
    }

    public void setListener(PathSelectedListener _listener) {
        this.listener = _listener;
    }

    public void setBucketName(String _bucketName) {
        this.bucketName = _bucketName;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_album, container, false);
        this.recyclerView = (RecyclerView) v.findViewById(R.id.rec_photos);
        GridSpacingDecoration decoration = new GridSpacingDecoration(1, 3);
        this.recyclerView.addItemDecoration(decoration);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 3));
        // Runs after the layout manager is set, so the adapter is attached to a ready
        // RecyclerView.
        loadImages(this.bucketName);
        return v;
    }
}
