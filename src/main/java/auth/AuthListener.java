package auth;

/**
 * Told by {@link AuthHelper} when a screenshot was taken while it was watching.
 */
public interface AuthListener {

    /**
     * Called on the main thread with the path (or, when the path is unknown, the file name) of the
     * new screenshot.
     */
    void onSuccess(String code);
}
