/*
 * Makes the media store report a screenshot saved this second, then runs the main looper so that
 * screens watching image changes react before the caller goes on.
 */
package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.provider.MediaStore;

import app.MediaRows;

/** Test support: the device's media store saying that a screenshot was just saved. */
final class ScreenShots {

    private ScreenShots() {
    }

    /** A screenshot saved now, as the system's screenshot tool adds it to the media store. */
    static void take(Activity onScreen) {
        // These are seconds, the unit of media-store added dates, and the same value names the
        // file.
        long addedAt = System.currentTimeMillis() / 1000;
        MediaRows.hold(new Object[]{"/sdcard/Pictures/Screenshots/Screenshot_" + addedAt + ".png",
                "Screenshot_" + addedAt + ".png", addedAt});
        onScreen.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
}
