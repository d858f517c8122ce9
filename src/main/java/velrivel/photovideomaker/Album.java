/*
 * Plain record for one image bucket: its id, display name and one sample image id.
 */
package velrivel.photovideomaker;

public class Album {
    public String bucketId;
    public String bucketName;
    public long mediaId;
}
