/*
 * Callback that hands a chosen file path to whoever registered it.
 */
package velrivel.photovideomaker;

public interface PathSelectedListener {
    void onPathSelected(String filePath);
}
