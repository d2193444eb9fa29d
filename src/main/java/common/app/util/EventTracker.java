package common.app.util;

import android.content.Context;

import app.util.Analytics;

/**
 * Tap events with a label (see {@link Analytics}).
 */
public final class EventTracker {

    private EventTracker() {
    }

    public static void onEvent(Context context, String eventId, Object label) {
        Analytics.onEventWithLabel(context, eventId, label);
    }
}
