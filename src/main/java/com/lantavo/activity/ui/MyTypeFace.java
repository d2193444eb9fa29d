/*
 * Lazily loads font assets through the application context and caches each Typeface in a static
 * field, so each getter reads its asset on first use only. typeLight and typeBlod are public and
 * load the same asset file.
 */
package com.lantavo.activity.ui;

import android.graphics.Typeface;

import com.lantavo.activity.MyApplication;

public class MyTypeFace {
	public static Typeface typeLight;
	public static Typeface typeBlod;
	private static Typeface typeBigNumber;

	public static Typeface getTypeLight() {
		if (typeLight == null) {
			typeLight = Typeface.createFromAsset(MyApplication.getInstance()
					.getAssets(), "fonts/dqht.otf");
		}
		return typeLight;
	}

	public static Typeface getTypeBlod() {
		if (typeBlod == null) {
			typeBlod = Typeface.createFromAsset(MyApplication.getInstance()
					.getAssets(), "fonts/dqht.otf");
		}
		return typeBlod;
	}

	public static Typeface getTypeBigNumber() {
		if (typeBigNumber == null) {
			typeBigNumber = Typeface.createFromAsset(MyApplication.getInstance()
					.getAssets(), "fonts/ASans.ttf");
		}
		return typeBigNumber;
	}

}
