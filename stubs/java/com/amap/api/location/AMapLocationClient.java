/* Stand-in for the AMap location/map SDK: a device location service that can't run under Robolectric; only the members this app calls. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Location client. No positioning service can be reached here, so a started client delivers no
 * fix unless a test set one with setTestLocation; then each started client hands it to its
 * listener on the main thread: at start, when the test location changes, and every interval of
 * its option.
 */
public class AMapLocationClient {
    private static final List<AMapLocationClient> startedClients = new CopyOnWriteArrayList<>();
    private static volatile AMapLocation testLocation;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile AMapLocationClientOption option = new AMapLocationClientOption();
    private volatile AMapLocationListener listener;
    private volatile boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver();
            // The client re-posts itself every interval whatever the option says, while AMap's
            // client stops after one fix when the option asks for a single location.
            main.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        startedClients.add(this);
        main.post(scan);
    }

    public void stopLocation() {
        started = false;
        startedClients.remove(this);
        main.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    /** Stops the client for good and drops its listener. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * Test hook: the fix every started client reports from now on (null: no fix). Started
     * clients receive it at once.
     */
    public static void setTestLocation(AMapLocation location) {
        testLocation = location;
        if (location == null) {
            return;
        }
        for (final AMapLocationClient client : new ArrayList<>(startedClients)) {
            client.main.post(new Runnable() {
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
        AMapLocation location = testLocation;
        AMapLocationListener l = listener;
        // With no test fix the listener is never called, while AMap's client still reports a
        // location whose error code tells why positioning failed.
        if (location != null && l != null) {
            l.onLocationChanged(location);
        }
    }
}
