/*
 * Sets up drag-only reordering for a RecyclerView. A long press starts a drag, and each step of
 * the drag goes to an ItemMoveListener as a from/to pair. View holders that implement
 * ItemTouchViewHolder are told when they are picked up and when they are released.
 */
package velrivel.photovideomaker.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private ItemMoveListener moveListener;

    public ItemMoveCallback(ItemMoveListener moveListener) {
        this.moveListener = moveListener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {

        // Drag in all four directions, no swipe
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView source,
                     RecyclerView.ViewHolder viewSource, RecyclerView.ViewHolder target) {

        // The listener gets the dragged row's position, then the target's. Returning true accepts
        // every move, so no target is refused.
        moveListener.onItemMoved(viewSource.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because the swipe flags are zero, so no swipe reaches it.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder,
                  int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // When a drag ends, the helper passes a null holder here; instanceof is false for null, so
        // the cast is never reached.
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder =
                    (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the dropped item has settled, pairing each onItemSelected with an onItemClear.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ItemTouchViewHolder itemViewHolder =
                    (ItemTouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
