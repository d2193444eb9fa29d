/* Stand-in for the AMap location/map SDK: a device location service that can't run under Robolectric; only the members this app calls. */
package com.amap.api.location;

import android.location.Location;

/**
 * One location fix: the platform Location (latitude, longitude, ...) plus the code of the city it
 * lies in. Tests build one with the setters and hand it to AMapLocationClient.setTestLocation.
 */
public class AMapLocation extends Location {

    private String cityCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    /** AMap's code of the city the fix lies in, or null when the address was not resolved. */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /** The fix as one line of "name=value" fields joined by '#', for logging. */
    public String toStr() {
        return "provider=" + getProvider()
                + "#latitude=" + getLatitude()
                + "#longitude=" + getLongitude()
                + "#cityCode=" + cityCode
                + "#time=" + getTime();
    }
}
