/*
 * Shows the chosen image paths as draggable thumbnails and reports clicks and drag states to an
 * ItemMoveListener. Glide loads each path as a file URL cropped to 200 by 200. DragViewHolder
 * sends taps on the thumbnail and on the delete icon to one onClick, passing the tapped view so
 * the controller can tell them apart. It also implements ItemTouchViewHolder so a drag helper can
 * mark the row during a drag. selectedPositions is shared by all holders, and their code keeps it
 * to at most one entry.
 */
package velrivel.photovideomaker;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import velrivel.photovideomaker.drag.ItemMoveListener;
import velrivel.photovideomaker.drag.ItemTouchViewHolder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class DragAdapter extends RecyclerView.Adapter {

    /**
     * Key and value are both the adapter position of the row being dragged; a holder clears it on
     * click and refills it on selection.
     */
    public SparseArray<Integer> selectedPositions = new SparseArray<Integer>();
    private Context context;
    private ArrayList<String> paths;
    private ItemMoveListener dragController;

    public DragAdapter(Context _context, ItemMoveListener _dragController, ArrayList<String> _paths) {
        context = _context;
        paths = _paths;
        dragController = _dragController;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createDragViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindImage((DragViewHolder) viewHolder, position);
    }

    public void bindImage(DragViewHolder holder, int position) {
        Glide.with(context).load("file:///" +paths.get(position)).placeholder(R.drawable.ic_photo).diskCacheStrategy(DiskCacheStrategy.ALL).override(200, 200).centerCrop().into(holder.thumb);
    }

    /**
     * Only swaps the list reference; callers must trigger a notify themselves for the rows to
     * change.
     */
    public void setPaths(ArrayList<String> _paths) {
        this.paths = _paths;
    }

    public DragViewHolder createDragViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag, parent, false);
        return new DragViewHolder(view, dragController);
    }

    public class DragViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchViewHolder {
        private ItemMoveListener controller;
        public FrameLayout panel;
        public SquareImageView thumb;
        public ImageView deleteButton;

        public DragViewHolder(View itemView, ItemMoveListener _controller) {
            super(itemView);
            controller = _controller;
            panel = (FrameLayout) itemView.findViewById(R.id.imagepanel);
            thumb = (SquareImageView) itemView.findViewById(R.id.imgThumb);
            deleteButton = (ImageView) itemView.findViewById(R.id.imgDelete);
            // Both views share this holder's onClick, and the controller receives whichever view
            // was tapped.
            thumb.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(controller != null)
            {
                DragAdapter.this.selectedPositions.clear();
                // getAdapterPosition follows the row through moves, and gives NO_POSITION (-1)
                // while the holder is not bound to data.
                controller.onItemViewChanged(getAdapterPosition(), v);
            }
        }

        @Override
        public void onItemSelected() {

            DragAdapter.this.selectedPositions.clear();


            // Clearing first leaves only the row that is being dragged now.
            DragAdapter.this.selectedPositions.put(getAdapterPosition(), getAdapterPosition());


            // The light gray background marks the held row until onItemClear restores it.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.right_bottom_view);
            // Rebinding every row makes the thumbnails match the list order after a move.
            DragAdapter.this.notifyDataSetChanged();
        }


    }

}
