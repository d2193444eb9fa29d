/*
 * Receives the outcome of one image load from its Glide listener.
 */
package app.image.listener;

/**
 * Told whether an image load ended with the picture shown or with an error.
 */
public interface ImageCallback {

    void onSuccess();

    void onError();
}
