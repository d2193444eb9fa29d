package app.event;

/**
 * Receives a progress value as an int.
 */
public abstract class ProgressCallback {

    public abstract void onProgress(int progress);
}
