/*
 * Stores the language choice in private preferences and applies it in three places: Url.LANG, the
 * default Locale, and the resource configuration of both the given context and the application
 * context. getAppLanguage falls back to the system locale only while nothing is saved. Once
 * setAppLanguage has run, the saved "cn" or "tw" wins.
 */
package com.lantavo.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.lantavo.activity.url.Url;

import java.util.Locale;

/**
 * The app's language, simplified ("cn", zh_CN) or traditional ("tw", zh_TW) Chinese, kept in the
 * "language" preferences. Setting it changes the locale of the resources and Url.LANG, which
 * picks the content the server sends and the cache files.
 */
public class Languages {
	private static final String PREFS_NAME = "language";
	private static final String KEY_LANGUAGE = "language";

	/**
	 * "cn" or "tw": the saved choice, else the one that fits the system locale.
	 */
	public static String getAppLanguage(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// An empty string stands for "never set", which is why the default passed here is "".
		String language = preferences.getString(KEY_LANGUAGE, "");
		if (language.length() == 0) {
			// For example, a zh_HK system with nothing saved gives "tw", and an en_US system gives
			// "cn".
			language = isTraditional(Locale.getDefault()) ? "tw" : "cn";
		}
		return language;
	}

	/**
	 * id 0 = simplified Chinese, 1 = traditional Chinese; other values are ignored.
	 */
	public static void setAppLanguage(Context context, int id) {
		Locale locale;
		String language;
		if (id == 0) {
			locale = Locale.SIMPLIFIED_CHINESE;
			language = "cn";
			// Url.LANG is upper case while the saved value is lower case, so the two must be kept
			// in step here by hand.
			Url.LANG = "CN";
		} else if (id == 1) {
			locale = Locale.TRADITIONAL_CHINESE;
			language = "tw";
			Url.LANG = "TW";
		} else {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_LANGUAGE, language);
		// commit writes synchronously, so the choice is on disk before the locale changes below.
		editor.commit();

		// The default Locale also changes, so code that formats with Locale.getDefault() follows
		// the new language.
		Locale.setDefault(locale);
		updateLocale(context.getResources(), locale);
		Context app = context.getApplicationContext();
		// The application context usually has its own Resources object. Updating it as well keeps
		// strings loaded through MyApplication in the same language, and the identity check avoids
		// updating one object twice.
		if (app != null && app.getResources() != context.getResources()) {
			updateLocale(app.getResources(), locale);
		}
	}

	@SuppressWarnings("deprecation")
	private static void updateLocale(Resources resources, Locale locale) {
		// Works on a copy of the current configuration so every other setting is kept and only the
		// locale is replaced.
		Configuration config = new Configuration(resources.getConfiguration());
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	private static boolean isTraditional(Locale locale) {
		if (!"zh".equals(locale.getLanguage())) {
			return false;
		}
		String country = locale.getCountry();
		// Only Taiwan, Hong Kong and Macau count as traditional. Any other zh country, or no
		// country at all, counts as simplified.
		return "TW".equals(country) || "HK".equals(country) || "MO".equals(country);
	}
}
