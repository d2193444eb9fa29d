package com.lantavo.activity.timerpicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/** The size of the screen an activity shows on; the time picker sizes its wheels' text from the height. */
public class ScreenInfo {

	private final int width;
	private final int height;
	private final float density;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		density = metrics.density;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public float getDensity() {
		return density;
	}
}
