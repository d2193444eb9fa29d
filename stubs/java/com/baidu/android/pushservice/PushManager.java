/* Stand-in for Baidu Cloud Push (not served by Maven Central): only the members this app calls. */
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Baidu push. No push channel can be reached here: startWork and stopWork only record whether
 * push is on and with which key; no message ever arrives.
 */
public class PushManager {
    private static volatile boolean working;
    private static volatile String apiKey;

    private PushManager() {
    }

    /** loginType 0 binds with the api key from the manifest meta-data. */
    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        working = true;
    }

    public static void stopWork(Context context) {
        working = false;
    }

    public static boolean isPushEnabled(Context context) {
        return working;
    }
}
