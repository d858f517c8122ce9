/*
 * Receives reorder steps as source and target positions, plus per-view updates.
 */
package velrivel.photovideomaker.drag;

import android.view.View;

public interface ItemMoveListener {
    void onItemMoved(int from, int to);
    void onItemViewChanged(int position, View view);
}
