/*
 * Creates one main-looper Handler lazily, on first use from any thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, shared by the task executors to hand results back to the UI.
 */
final class MainHandler {

    private static volatile Handler handler;

    private MainHandler() {
    }

    static Handler get() {
        // Double-checked locking; the volatile field makes a fully built Handler visible to every
        // thread.
        if (handler == null) {
            synchronized (MainHandler.class) {
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return handler;
    }
}
