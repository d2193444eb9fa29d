package app.util;

import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

public class PhoneUtils {
    public static void dial(androidx.fragment.app.FragmentActivity activity, String number) {
        dialCleaned(activity, number, true);
    }

    public static void openDialer(androidx.fragment.app.FragmentActivity activity, String number) {
        // Adds the "tel:" scheme unless it is already there; ACTION_DIAL only opens the dialer and
        // does not place the call.
        String uri = !number.startsWith("tel:") ? "tel:" + number : number;
        activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(uri)));
    }

    // Optionally strips everything except digits and the characters | / +
    private static void dialCleaned(androidx.fragment.app.FragmentActivity activity, String number, boolean clean) {
        // Example: "(020) 123-4567" becomes "0201234567".
        openDialer(activity, clean ? Pattern.compile("[^0-9|/+]").matcher(number).replaceAll("").trim() : number);
    }
}
