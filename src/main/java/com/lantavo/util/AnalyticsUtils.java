package com.lantavo.util;

import android.content.Context;

import app.util.Analytics;

/**
 * Tap events (see {@link Analytics}).
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {
    }

    public static void onEvent(Context context, String eventId) {
        Analytics.onEvent(context, eventId);
    }
}
