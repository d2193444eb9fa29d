/*
 * Reads the display's pixel height once, when the object is built, from the activity's resources.
 */
package com.lantavo.activity.timerpicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the screen an activity shows on; the time picker sizes its wheels' text from the height. */
public class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The field is final, so a later rotation does not change it.
		height = metrics.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
