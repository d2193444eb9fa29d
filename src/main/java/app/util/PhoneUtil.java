/*
 * Opens the dialer with a cleaned-up number. dialPhone is an alias of dial.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the dialer with a number filled in; the user places the call.
 */
public class PhoneUtil {

    /**
     * Dials a number or a "tel:" link, keeping only digits and the characters + / |.
     */
    public static void dial(Context context, String number) {
        if (context == null || number == null) {
            return;
        }
        // Example: "tel:+86 10-1234" loses the prefix, and the next line strips the space and the
        // dash, giving "+86101234".
        String digits = number.startsWith("tel:") ? number.substring(4) : number;
        digits = digits.replaceAll("[^0-9|/+]", "").trim();
        // Input with no digits or allowed characters left opens nothing.
        if (digits.length() == 0) {
            return;
        }
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + digits));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void dialPhone(Context context, String number) {
        dial(context, number);
    }
}
