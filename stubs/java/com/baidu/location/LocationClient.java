/* Stand-in for the Baidu location SDK (not served by Maven Central): only the members this app calls. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location client. No positioning service can be reached here, so a started client delivers no
 * fix unless a test set one with setTestLocation; then each started client hands it to its
 * listeners on the main thread: at start, when the test location changes, and every scan span.
 */
public class LocationClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<LocationClient> startedClients = new CopyOnWriteArrayList<>();
    private static volatile BDLocation testLocation;

    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            int span = option.getScanSpan();
            if (span >= 1000) {
                MAIN.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        startedClients.add(this);
        MAIN.post(scan);
    }

    public void stop() {
        started = false;
        startedClients.remove(this);
        MAIN.removeCallbacks(scan);
    }

    /**
     * Test hook: the fix every started client reports from now on (null: no fix). Started
     * clients receive it at once.
     */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
        if (location == null) {
            return;
        }
        for (final LocationClient client : new ArrayList<>(startedClients)) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (client.started) {
                        client.deliver();
                    }
                }
            });
        }
    }

    private void deliver() {
        BDLocation location = testLocation;
        if (location == null) {
            return;
        }
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}
