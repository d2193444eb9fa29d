/*
 * Stores the app language as "cn" or "tw" in private preferences and reads it back. When nothing
 * is stored, the system locale decides. getLocale and saveLanguage both build on getSavedCode, so
 * a saved choice always wins over the locale.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * The app's language: simplified ("cn") or traditional Chinese ("tw"). The choice is kept in the
 * "language" preferences; before any choice the system locale decides.
 */
public class CityCodeUtil {

    private static final String PREFS = "language";
    private static final String KEY = "cityCode";

    public static String getSavedCode(Context context) {
        String code = context == null ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null);
        // An empty saved string counts as no choice, so the locale is used instead.
        if (code != null && code.length() > 0) {
            return code;
        }
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        // Only Chinese locales in TW, HK or MO map to "tw": zh_HK gives "tw", while zh_CN or en_US
        // falls through to "cn".
        if ("zh".equals(locale.getLanguage())
                && ("TW".equals(country) || "HK".equals(country) || "MO".equals(country))) {
            return "tw";
        }
        return "cn";
    }

    /**
     * Saves the language: 1 is traditional Chinese, anything else simplified Chinese.
     */
    public static void saveLanguage(Context context, int language) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(KEY, language == 1 ? "tw" : "cn");
        // commit writes before it returns, so the getLocale call below already sees the new value;
        // its boolean result is ignored.
        editor.commit();
        // Makes the process default locale follow the language just saved.
        Locale.setDefault(getLocale(context));
    }

    public static Locale getLocale(Context context) {
        return "tw".equals(getSavedCode(context)) ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE;
    }
}
