/*
 * Reads display values from the context's resources: DisplayMetrics for size and density, and the
 * system "status_bar_height" dimension for the status bar.
 */
package com.lantavo.activity.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures for the older screens: the display's width and height in pixels, the status
 * bar's height, and dp-to-pixel conversion.
 */
public class Formula {

	/** Width of the display in pixels. */
	public static int getWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/** Height of the display in pixels. */
	public static int getHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/** Height of the status bar in pixels, 0 when the system does not name one. */
	public static int getStatusHeight(Context context) {
		// The system dimension is looked up by name. An id of 0 means no such resource, which
		// gives the documented 0.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (id > 0) {
			return context.getResources().getDimensionPixelSize(id);
		}
		return 0;
	}

	/** Converts a length in dp to pixels, rounded. */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, for example 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
