/*
 * Fills a grid of square thumbnails from image file paths and reports the path of a tapped cell to
 * a PathSelectedListener. Glide loads each path as a file URL, decoded at 200 by 200 and
 * center-cropped, with a placeholder while loading. A touch listener on each cell dims the
 * thumbnail while it is pressed. Every branch of that listener returns false, so the click
 * listener still receives the tap.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<String> paths;
    /**
     * Must be set before any cell is tapped, because the click handler calls it without a null
     * check.
     */
    private PathSelectedListener listener;

    public ImageAdapter(Context _context, ArrayList<String> _paths) {
        context = _context;
        paths = _paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createImageViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindImage((ImageViewHolder) viewHolder, position);
    }

    public void bindImage(final ImageViewHolder holder, final int position) {
        Glide.with(context).load("file:///" +paths.get(position))
                .placeholder(R.drawable.ic_photo).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).centerCrop().into(holder.thumb);
        // The handler keeps the position from bind time, and this adapter never changes its list.
        holder.panel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageAdapter.this.listener.onPathSelected(ImageAdapter.this.paths.get(position));
            }
        });

        // Touch events reach this listener before the click listener and only change the
        // thumbnail's alpha.
        holder.panel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // PRESSED
                        holder.thumb.setAlpha(0.6f);
                        // Returning false leaves the event unconsumed so the click can still fire.
                        return false;

                    case MotionEvent.ACTION_UP:
                        // RELEASED
                        holder.thumb.setAlpha(1.0f);
                        return false;

                    // A cancel, for example when the grid takes over the gesture to scroll, must
                    // also restore full opacity or the cell stays dimmed.
                    case MotionEvent.ACTION_CANCEL:
                        holder.thumb.setAlpha(1.0f);
                        return false;
                }
                // Other actions such as moves pass through unchanged.
                return false;
            }
        });
    }

    public void setListener(PathSelectedListener _listener) {
        listener = _listener;
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    /**
     * Caches the panel that takes the taps and the thumbnail view found in item_image.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout panel;
        public SquareImageView thumb;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.panel = (LinearLayout) itemView.findViewById(R.id.imagepanel);
            this.thumb = (SquareImageView) itemView.findViewById(R.id.imgThumb);
        }
    }
}
