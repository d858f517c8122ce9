package velrivel.photovideomaker;

/**
 * Called with a finished video's path, its duration and its file name.
 */
public interface VideoReadyListener {
    void onVideoReady(String filePath, long duration, String fileName);
}
