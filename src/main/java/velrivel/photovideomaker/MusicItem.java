/*
 * Holds a track title and path; MusicAdapter shows both and passes them on when tapped.
 */
package velrivel.photovideomaker;

public class MusicItem {
    public String title;
    public String path;
    public MusicItem(String _title, String _path) {
        title = _title;
        path = _path;
    }

}
