/*
 * Adds equal gaps around the items of a grid, so the outer edges and the inner gutters all measure
 * one spacing value.
 */
package velrivel.photovideomaker;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private int spacing;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        // Every item takes right and bottom spacing. With spanCount 3, position 4 gets only those,
        // position 3 also gets left, and position 0 gets left and top.
        int position = parent.getChildAdapterPosition(view);
        outRect.right = this.spacing;
        outRect.bottom = this.spacing;
        // Only the first row gets top spacing and only the first column gets left spacing
        if (position < this.spanCount) {
            outRect.top = this.spacing;
        }
        if (position % this.spanCount == 0) {
            outRect.left = this.spacing;
        }
    }

}
