/*
 * Closes streams during cleanup without letting a failed close reach the caller.
 */
package common;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public final class IoUtils {

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        // A null stream is skipped, so callers need not check first.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
