/*
 * A single instance that is created when the class loads; it asks AirportStore for the current
 * airport's code on every call and never caches it.
 */
package com.lantavo.utils;

import app.util.AirportStore;

/**
 * The chosen airport's code (see {@link AirportStore}).
 */
public final class AirportManager {

    private static final AirportManager INSTANCE = new AirportManager();

    private AirportManager() {
    }

    public static AirportManager getInstance() {
        return INSTANCE;
    }

    public String getAirportCode() {
        return AirportStore.getAirport().getAirportCode();
    }
}
