/*
 * Records whether the privacy notice was accepted as a boolean in a private preferences file. The
 * value reads false until setPrivacyAccepted has run once.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPrefs {

    public static boolean isPrivacyAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("privacy8.0", Activity.MODE_PRIVATE);
        return preferences.getBoolean("show", false);

    }

    public static void setPrivacyAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("privacy8.0", Activity.MODE_PRIVATE);
        // commit writes synchronously, so a read made right after this call returns true.
        preferences.edit().putBoolean("show", true).commit();
    }
}
