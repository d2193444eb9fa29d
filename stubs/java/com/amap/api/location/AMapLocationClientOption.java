/* Stand-in for the AMap location/map SDK: a device location service that can't run under Robolectric; only the members this app calls. */
package com.amap.api.location;

/** How an AMapLocationClient locates: the mode, and the time between fixes while started. */
public class AMapLocationClientOption {

    /** Which sources the client may use; the app asks for GPS and network together. */
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    /** Milliseconds between two fixes; values under 1000 are raised to 1000. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = Math.max(1000, interval);
        return this;
    }

    long getInterval() {
        return interval;
    }
}
