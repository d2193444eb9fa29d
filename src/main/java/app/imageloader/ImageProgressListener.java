/*
 * Receives one image's download progress as a whole-number percentage.
 */
package app.imageloader;

/**
 * Told how far (0-100) an image download has got.
 */
public interface ImageProgressListener {

    void onProgress(int progress);
}
