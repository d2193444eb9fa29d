/*
 * Records user taps by writing them to the app log through Logger. The track, trackEvent and
 * logEvent variants all end in onEvent, and logEventWithValue ends in onEventWithLabel. The
 * Context argument is never read.
 */
package app.util;

import android.content.Context;

import app.log.Logger;

/**
 * Counts the user's taps by event id. Events go to the app's log; no analytics service is
 * reached from here.
 */
public class Analytics {

    public static void onEvent(Context context, String eventId) {
        Logger.log("event %s", eventId);
    }

    /**
     * An event with a label that tells its occurrences apart (a banner id, an entry name …).
     */
    public static void onEventWithLabel(Context context, String eventId, Object label) {
        // String.valueOf writes a null label as the text "null" rather than failing.
        Logger.log("event %s: %s", eventId, String.valueOf(label));
    }

    public static void track(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void trackEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void logEventWithValue(Context context, String eventId, Object value) {
        onEventWithLabel(context, eventId, value);
    }
}
