/*
 * Writes debug lines to Logcat; a null message is logged as the text null.
 */
package app.log;

import android.util.Log;

/**
 * Debug lines under a tag, in the system log.
 */
public class LogUtil {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
