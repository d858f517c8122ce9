/*
 * Callback that hands a chosen list position to whoever registered it.
 */
package velrivel.photovideomaker;

public interface IndexSelectedListener {
    void onIndexSelected(int index);
}
