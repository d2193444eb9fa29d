/* Stand-in for MobSDK's tools (not served by Maven Central): only the members this app calls. */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs a Handler.Callback on the main thread. */
public class UIHandler {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private UIHandler() {
    }

    /** Posts a message with only "what" set; the callback handles it on the main thread. */
    public static boolean sendEmptyMessage(final int what, final Handler.Callback callback) {
        return MAIN.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = what;
                callback.handleMessage(message);
            }
        });
    }
}
