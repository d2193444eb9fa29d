/* Stand-in for the Baidu location SDK (not served by Maven Central): only the members this app calls. */
package com.baidu.location;

/** One location fix. Tests build one with the setters and hand it to LocationClient.setTestLocation. */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String cityCode;

    public BDLocation() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Baidu's code of the city the fix lies in, or null when the address was not resolved. */
    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
