/* Stand-in for the AMap location/map SDK: a device location service that can't run under Robolectric; only the members this app calls. */
package com.amap.api.maps;

import android.content.Context;

/**
 * The map SDK's privacy consent: the app reports that its privacy notice names the SDK and was
 * shown, and whether the user agreed. The answers are kept for the process.
 */
public final class MapsInitializer {
    private static volatile boolean privacyContains;
    private static volatile boolean privacyShown;
    private static volatile boolean privacyAgreed;

    private MapsInitializer() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyContains = isContains;
        privacyShown = isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }
}
