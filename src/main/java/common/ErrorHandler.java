package common;

import android.util.Log;

/**
 * Reports an error that the caller recovers from (the cache turns it into a miss).
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void handle(Throwable error) {
        Log.w("ErrorHandler", String.valueOf(error), error);
    }
}
