/* Stand-in for small-video-record2 by mabeijianxi (not served by Maven Central): only the members this app calls. */
package com.mabeijianxi.smallvideorecord2;

/**
 * The library's debug log helper.
 */
public class Log {

    /** Writes msg to the debug log under tag. */
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg == null ? "null" : msg);
    }
}
