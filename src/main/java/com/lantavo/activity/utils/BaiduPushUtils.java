/*
 * Looks up one named value in the application's manifest meta-data through the PackageManager and
 * returns it as text.
 */
package com.lantavo.activity.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the push settings (such as the "api_key" that PushManager.startWork takes) from the
 * application's meta-data in the manifest.
 */
public class BaiduPushUtils {

	/**
	 * The meta-data value named metaKey, or null when the manifest has none.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		// Returns null up front instead of letting a null context or key fail inside the lookup.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			// GET_META_DATA is required; without that flag the returned ApplicationInfo carries no
			// metaData bundle.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			if (metaData != null) {
				Object value = metaData.get(metaKey);
				// The manifest can store non-text values such as numbers, so String.valueOf turns,
				// say, an Integer 123 into "123" instead of casting.
				return value == null ? null : String.valueOf(value);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the bundle is absent or the package lookup failed, which gives the
		// documented null.
		return null;
	}
}
