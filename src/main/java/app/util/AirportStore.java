/*
 * Keeps the selected and the located airport, the language code and the badge counters in one
 * place. Every airport call goes straight to GlobalData, and the code comes from CityCodeUtil's
 * saved or locale-based choice. The two pending counters are plain public statics that any code
 * may set and read, with no locking.
 */
package app.util;

import com.lantavo.mvp.model.bean.Airport;

import core.AppContext;

/**
 * The chosen and the located airport, the language code that names the cached lists, and the
 * counters the badges show.
 */
public class AirportStore {

    /** New discovery entries the server reported. */
    public static int pendingIndex = 0;
    /** Unread messages the server reported. */
    public static int pendingState = 0;

    public static Airport getAirport() {
        return GlobalData.getAirport();
    }

    /**
     * Fills the given airport with the chosen one (the default airport when none was chosen).
     */
    public static Airport fillAirport(Airport airport) {
        return GlobalData.loadAirport(airport);
    }

    public static void saveAirport(Airport airport) {
        GlobalData.saveAirport(airport);
    }

    public static Airport getLocationAirport() {
        return GlobalData.getLocationAirport();
    }

    /**
     * The language code ("CN" or "TW") that the airport table and the cache files are kept under.
     */
    public static String getCityCode() {
        // CityCodeUtil yields lower-case "cn" or "tw", so upper-casing turns them into the "CN" or
        // "TW" the cached lists are named by.
        return CityCodeUtil.getSavedCode(AppContext.getInstance().getContext()).toUpperCase();
    }
}
