/*
 * Callback an album list uses to hand over the album a person tapped.
 */
package velrivel.photovideomaker;

/**
 * Called with a tapped album's bucket name, its sample image id and its bucket id.
 */
public interface AlbumSelectedListener {
    void onAlbumSelected(String bucketName, long mediaId, String bucketId);
}
