/*
 * Lets a row react when a drag picks it up and drops it.
 */
package velrivel.photovideomaker.drag;

public interface ItemTouchViewHolder {
    void onItemSelected();
    void onItemClear();
}
