/*
 * Lets a person reorder and prune the picked pictures, then writes them as numbered square JPEG
 * slides for CreateVideoActivity. The paths list is shared state: drags and delete taps edit it
 * and notify the adapter, and the background slide writer reads it when Next is tapped. Only a
 * fully successful write opens the next screen and closes this one.
 */
package velrivel.photovideomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.os.AsyncTaskCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.Toast;

import velrivel.photovideomaker.drag.ItemMoveCallback;
import velrivel.photovideomaker.drag.ItemMoveListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Arranging screen: the picks from the gallery in a grid, reordered by long-press drag. Going on
 * writes them, in the shown order, as the slides that CreateVideoActivity reads.
 */
public class DragActivity extends AppCompatActivity implements ItemMoveListener {

    /**
     * Every slide is this square, so the video maker gets frames of one even size.
     */
    static final int SLIDE_SIZE = 720;
    /**
     * Shown order of the picture paths, which is also the slide order writeSlides uses.
     */
    ArrayList<String> paths;
    RecyclerView recyclerView;
    DragAdapter dragAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag);
        paths = getIntent().getStringArrayListExtra("data");
        recyclerView = (RecyclerView) findViewById(R.id.rec_drag);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        dragAdapter = new DragAdapter(this, this, paths);
        recyclerView.setAdapter(dragAdapter);
        // Drag moves reach onItemMoved through this callback, which gets this activity as its
        // listener.
        new ItemTouchHelper(new ItemMoveCallback(this)).attachToRecyclerView(recyclerView);
        findViewById(R.id.btnNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With fewer than two pictures left, only a toast shows and the screen stays.
                if (paths.size() > 1) {
                    writeSlides();
                } else {
                    Toast.makeText(DragActivity.this, "select at least 2 photos", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onItemMoved(int from, int to) {
        Collections.swap(paths, from, to);
        dragAdapter.notifyItemMoved(from, to);
    }

    @Override
    public void onItemViewChanged(int position, View view) {
        // NO_POSITION means the row has no place in the adapter any more, so it can't be used as
        // an index.
        if (view.getId() == R.id.imgDelete && position != RecyclerView.NO_POSITION) {
            paths.remove(position);
            dragAdapter.notifyItemRemoved(position);
        }
    }

    private void writeSlides() {
        AsyncTask<Void, Void, Boolean> writeSlides = new AsyncTask<Void, Void, Boolean>() {
            protected Boolean doInBackground(Void... params) {
                // Empties the slide folder first, so that leftovers from an earlier run, such as
                // slide_00009.jpg, can't join this sequence.
                File folder = new File(VideoHelper.videoFolder);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                File[] oldFiles = folder.listFiles();
                if (oldFiles != null) {
                    for (File file : oldFiles) {
                        file.delete();
                    }
                }
                try {
                    for (int i = 0; i < paths.size(); i++) {
                        // Five-digit zero padding keeps name order equal to list order: index 2
                        // becomes slide_00002.jpg.
                        writeSlide(paths.get(i), new File(folder, String.format(Locale.ENGLISH, "slide_%05d.jpg", i)));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }

            protected void onPostExecute(Boolean written) {
                super.onPostExecute(written);
                // Skipped when the activity was destroyed while the task ran.
                if (written && !isDestroyed()) {
                    startActivity(new Intent(DragActivity.this, CreateVideoActivity.class));
                    finish();
                }
            }
        };
        AsyncTaskCompat.executeParallel(writeSlides);
    }

    /**
     * Scales the picture to fit the slide square, centred on black.
     */
    private static void writeSlide(String path, File slide) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving still leaves the longer side at least SLIDE_SIZE,
        // so the decode never drops below slide size. For 1600x900, 800 passes and 400 fails,
        // giving sample 2 and about 800x450; 400x300 keeps sample 1. An unreadable file leaves
        // sizes too small for the loop to run.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= SLIDE_SIZE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap picture = BitmapFactory.decodeFile(path, options);
        Bitmap square = Bitmap.createBitmap(SLIDE_SIZE, SLIDE_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.BLACK);
        // A picture that fails to decode still yields a slide, all black.
        if (picture != null) {
            // The smaller ratio fits the whole picture inside the square and enlarges small ones:
            // 800x450 gives 0.9, drawn at 720x405 from top 157; 400x300 gives 1.8, drawn at
            // 720x540 from top 90.
            float scale = Math.min((float) SLIDE_SIZE / picture.getWidth(), (float) SLIDE_SIZE / picture.getHeight());
            int width = Math.round(picture.getWidth() * scale);
            int height = Math.round(picture.getHeight() * scale);
            int left = (SLIDE_SIZE - width) / 2;
            int top = (SLIDE_SIZE - height) / 2;
            canvas.drawBitmap(picture, null, new Rect(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
            picture.recycle();
        }
        // An IOException from opening or closing the file reaches doInBackground and stops the
        // whole run.
        FileOutputStream out = new FileOutputStream(slide);
        try {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        square.recycle();
    }
}
