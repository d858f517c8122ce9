/*
 * Groups the device's images into albums by bucket and shows them in a three-column grid. onCreate
 * scans every image row for its id, bucket id and bucket name, and keeps one Album per bucket.
 * AlbumAdapter renders the list and reports taps; a tap logs the album and writes the paths of
 * that bucket's images to the log through loadBucketImages. onClick, for btnShow, fetches a micro
 * thumbnail for each album from its stored media id and displays the first one.
 */
package velrivel.photovideomaker;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    AlbumAdapter adapter;
    private Cursor cursor = null;
    private ArrayList<Album> albums = new ArrayList<>();

    /**
     * Logs the path of every image in the named bucket, newest first by DATE_TAKEN. The match is
     * on display name rather than bucket id, so buckets that share a name are listed together. Any
     * exception is printed, and the cursor field is reused for each call.
     */
    private void loadBucketImages(String name) {
        try {

            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?";

            // A null projection returns all columns, which is why the DATA column is looked up by
            // name.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, selection, new String[]{name}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {

                        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        Log.e("filepath", filePath);
                    } while (cursor.moveToNext());


                }
                cursor.close();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        GridLayoutManager layoutManager
                = new GridLayoutManager(this, 3);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // No sort order is given, so which image comes first in each bucket follows the provider's
        // row order.
        Cursor imgCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

        albums.clear();

        // Tracks the bucket ids already seen; contains is a linear scan, so the loop costs about
        // images times albums comparisons.
        ArrayList<String> bucketIdList = new ArrayList<>();

        if (imgCursor != null) {
             // Keep one entry per bucket, using the first image found as its thumbnail
             while (imgCursor.moveToNext()) {
                  Album album = new Album();
                  album.bucketId = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                  // For example, rows from buckets A, A, B, A produce two albums: A with the first
                  // row's id and name, then B.
                  if (!bucketIdList.contains(album.bucketId)) {
                      album.bucketName = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                      album.mediaId = imgCursor.getLong(imgCursor.getColumnIndex(MediaStore.Images.Media._ID));
                      albums.add(album);
                      bucketIdList.add(album.bucketId);
                 }


             }
             imgCursor.close();
        }
        adapter = new AlbumAdapter(this, albums);
        adapter.setListener(new AlbumSelectedListener() {
            @Override
            public void onAlbumSelected(String bucketName, long mediaId, String bucketId) {
                Log.e("data",mediaId + " " + bucketName + " " +bucketId);
                // Only the display name is passed on, so the media id and bucket id are used just
                // for the log line.
                loadBucketImages(bucketName);
            }
        });


        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShow:
                for (int i = 0; i < albums.size();i++) {
                    Album album = albums.get(i);
                    Log.e("data",album.bucketId + " " + album.bucketName + " " + album.mediaId);
                    // A thumbnail is fetched for every album on the UI thread, but only the one
                    // for index 0 is shown.
                    Bitmap bmpThumbnail = MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), album.mediaId,
                            MediaStore.Images.Thumbnails.MICRO_KIND, null);
                    if (i == 0) {
                        ((ImageView)findViewById(R.id.img)).setImageBitmap(bmpThumbnail);
                    }

                }
                break;
        }
    }
}
