/* Stand-in for the AMap location/map SDK: a device location service that can't run under Robolectric; only the members this app calls. */
package com.amap.api.location;

/** Receives each location fix of a started AMapLocationClient, on the main thread. */
public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
