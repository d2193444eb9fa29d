/*
 * Runs one shared AMap location client and keeps the last reported longitude and latitude as
 * strings. init creates and starts the client once; clear stops and destroys it so a later init
 * can build a new one. The client and the start and stop calls are guarded by the class lock.
 * LocationUpdater receives the fixes, and saveLocation stores the coordinates that the getters
 * return.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import app.event.LocationUpdater;

/**
 * The device's position: the location client (AMap) that feeds {@link LocationUpdater}, and the
 * last longitude and latitude it reported.
 */
public class LocationStore {

    /**
     * Null means no client exists, either before init, after clear or after a failed init.
     */
    private static AMapLocationClient client;
    /**
     * Empty strings until saveLocation first stores a value.
     */
    private static String longitude = "";
    private static String latitude = "";

    /**
     * Creates the location client and starts locating (after privacy consent).
     */
    public static synchronized void init(Context context) {
        // A second init while a client exists does nothing, so the listener is never attached
        // twice.
        if (client != null) {
            return;
        }
        try {
            // The application context keeps the long-lived client from holding on to an activity.
            client = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Requests a fix every 60 000 ms, that is once a minute.
            option.setInterval(60 * 1000);
            client.setLocationOption(option);
            // Every fix the client reports goes to a LocationUpdater.
            client.setLocationListener(new LocationUpdater());
        } catch (Exception e) {
            // On any failure the client is reset to null, so startLocation and clear do nothing
            // and a later init can try again.
            e.printStackTrace();
            client = null;
            return;
        }
        // Called while still holding the class lock; synchronized locks are re-entrant, so this
        // does not block.
        startLocation();
    }

    public static synchronized void startLocation() {
        if (client != null) {
            client.startLocation();
        }
    }

    /**
     * Stops locating and forgets the client (the main screen is gone).
     */
    public static synchronized void clear() {
        if (client != null) {
            client.stopLocation();
            // onDestroy releases the client's resources, so the reference is dropped and never
            // reused.
            client.onDestroy();
            client = null;
        }
    }

    /**
     * True when the app may read the position and the device's location service is on.
     */
    public static boolean isLocationEnabled(Context context) {
        // Either fine or coarse permission is enough; only when both are missing is the answer
        // false.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabled when the GPS or the network provider is on.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static void saveLocation(String lon, String lat) {
        // Null becomes "", so the getters never return null.
        longitude = lon == null ? "" : lon;
        latitude = lat == null ? "" : lat;
    }

    public static String getLongitude() {
        return longitude;
    }

    public static String getLatitude() {
        return latitude;
    }
}
