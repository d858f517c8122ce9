/*
 * Shows the picked image paths as thumbnails, each with a delete icon, and reports the tapped
 * icon's position to an IndexSelectedListener. In GalleryActivity that listener removes the entry
 * from the shared list and then calls setPaths. setPaths stores the list and calls
 * notifyDataSetChanged, so every row is rebound and the positions captured by the delete handlers
 * match the list again.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class SelectedAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<String> paths;
    private IndexSelectedListener listener;

    public SelectedAdapter(Context _context, ArrayList<String> _paths) {
        context = _context;
        paths = _paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Calling notifyDataSetChanged here is what refreshes the rows after an outside change to the
     * list.
     */
    public void setPaths(ArrayList<String> _paths) {
        this.paths = _paths;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createSelectedViewHolder(viewGroup, viewType);
    }

    public void bindSelected(SelectedViewHolder holder, final int position) {
        Glide.with(context).load("file:///" +paths.get(position)).placeholder(R.drawable.ic_photo).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).centerCrop().into(holder.thumb);
        // The position is captured at bind time, so it is only correct until the list changes and
        // the rows are rebound.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends only the index; changing the list is left to the listener.
                SelectedAdapter.this.listener.onIndexSelected(position);
            }
        });
    }

    public void setListener(IndexSelectedListener _listener) {
        listener = _listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSelected((SelectedViewHolder) viewHolder, position);
    }

    public SelectedViewHolder createSelectedViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false);
        return new SelectedViewHolder(view);
    }

    /**
     * Caches the panel, thumbnail and delete icon found in item_selected.
     */
    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout panel;
        public ImageView thumb;
        public ImageView deleteButton;

        public SelectedViewHolder(View itemView) {
            super(itemView);
            this.panel = (FrameLayout) itemView.findViewById(R.id.imagepanel);
            this.thumb = (ImageView) itemView.findViewById(R.id.imgThumb);
            this.deleteButton = (ImageView ) itemView.findViewById(R.id.imgDelete);
        }
    }

}
