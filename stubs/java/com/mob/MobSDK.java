/* Stand-in for MobSDK (not served by Maven Central): only the members this app calls. */
package com.mob;

import android.content.Context;

/**
 * Start-up of the Mob services behind ShareSDK. The stand-in only remembers the privacy grant and
 * the context; ShareSDK itself needs neither.
 */
public class MobSDK {
    private static volatile boolean policyGranted;
    private static volatile Context context;

    private MobSDK() {
    }

    /** Records whether the user accepted the privacy policy (asked before init). */
    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void init(Context context) {
        MobSDK.context = context == null ? null : context.getApplicationContext();
    }
}
