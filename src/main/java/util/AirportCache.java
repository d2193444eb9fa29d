/*
 * Gives one static call for the chosen airport, passing straight through to AirportStore with
 * nothing cached here.
 */
package util;

import com.lantavo.mvp.model.bean.Airport;

import app.util.AirportStore;

/**
 * The chosen airport (see {@link AirportStore}).
 */
public final class AirportCache {

    private AirportCache() {
    }

    public static Airport get() {
        return AirportStore.getAirport();
    }
}
