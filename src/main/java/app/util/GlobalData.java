package app.util;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lantavo.activity.R;

import com.lantavo.mvp.model.bean.Airport;
import com.lantavo.widget.ToastUtils;

import java.util.HashMap;

import core.AppManager;

public class GlobalData {
    private static Airport airport = new Airport();
    private static Airport locationAirport = new Airport();
    public static int firstState = 0;
    public static int secondState = 0;
    public static int thirdState = 0;
    public static int fourthState = 0;
    public static HashMap<String, Object> globalParams = new HashMap<>();
    // Shows a toast when a share fails (2) or is canceled (3)
    public static Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what != 2) {
                if (what != 3) {
                    return;
                }
                ToastUtils.showToastResId(R.string.ssdk_oks_share_canceled);
                return;
            }
            ToastUtils.showToastResId(R.string.ssdk_oks_share_failed);
        }
    };
    /**
     * Read when the class is initialized, so AppManager must already have a context; the value is
     * upper-cased.
     */
    private static String deviceId = DeviceUtils.getDeviceId(AppManager.getInstance().getContext()).toUpperCase();

    public static Airport getAirport() {
        if (airport == null) {
            airport = new Airport();
        }
        // The preferences are reloaded on every call and overwrite the cached fields.
        loadAirport(airport);
        return airport;
    }

    // Fills the airport from preferences, falling back to the default airport
    public static Airport loadAirport(Airport airport) {
        if (airport == null) {
            airport = new Airport();
        }
        SharedPreferences sharedPreferences = AppManager.getInstance().getContext().getSharedPreferences("airport", 0);
        // Only a stored airportCode counts as a saved selection; without one the default airport
        // is used even if other keys exist.
        if (!TextUtils.isEmpty(sharedPreferences.getString("airportCode", ""))) {
            airport.setAirportId(sharedPreferences.getString("airportId", "151"));
            airport.setAirportCode(sharedPreferences.getString("airportCode", "A10072"));
            airport.setAirportName(sharedPreferences.getString("airportName",
                    AppManager.getInstance().getContext().getString(com.lantavo.activity.R.string.airport_baiyun)));
            airport.setAirportShortName(sharedPreferences.getString("shortName", airport.getAirportName()));
            return airport;
        }
        airport.setAirportId("151");
        airport.setAirportCode("A10072");
        airport.setAirportName(AppManager.getInstance().getContext().getString(com.lantavo.activity.R.string.airport_baiyun));
        airport.setAirportShortName(AppManager.getInstance().getContext().getString(com.lantavo.activity.R.string.airport_baiyun)
                .substring(0, 4));
        return airport;
    }

    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = DeviceUtils.getDeviceId(AppManager.getInstance().getContext()).toUpperCase();
        }
        return deviceId;
    }

    public static Airport getLocationAirport() {
        SharedPreferences sharedPreferences = AppManager.getInstance().getContext().getSharedPreferences("location", 0);
        if (locationAirport == null) {
            locationAirport = new Airport();
        }
        // Keys that are missing come back as empty strings, never null.
        locationAirport.setAirportId(sharedPreferences.getString("airportId", ""));
        locationAirport.setAirportCode(sharedPreferences.getString("airportCode", ""));
        locationAirport.setAirportName(sharedPreferences.getString("airportName", ""));
        locationAirport.setCityName(sharedPreferences.getString("cityName", ""));
        locationAirport.setIatacode(sharedPreferences.getString("iataCode", ""));
        locationAirport.setCityId(sharedPreferences.getString("cityId", ""));
        locationAirport.setAirportShortName(sharedPreferences.getString("shortName", ""));
        return locationAirport;
    }

    public static void saveAirport(Airport newAirport) {
        SharedPreferences sharedPreferences = AppManager.getInstance().getContext().getSharedPreferences("airport", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clears stale keys before rewriting them; commit writes synchronously.
        if (sharedPreferences.contains("airportId")) {
            editor.clear();
        }
        editor.putString("airportId", newAirport.getAirportId());
        editor.putString("airportCode", newAirport.getAirportCode());
        editor.putString("airportName", newAirport.getAirportName());
        editor.putString("shortName", newAirport.getAirportShortName());
        editor.commit();
        airport = newAirport;
    }

    public static void setDeviceId(String id) {
        // Throws NullPointerException when id is null.
        deviceId = id.toUpperCase();
    }
}
