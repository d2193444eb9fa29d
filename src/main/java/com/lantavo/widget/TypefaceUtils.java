/*
 * Maps integer indices to MyTypeFace values and MyTypeFace values to Android Typeface objects. The
 * two number faces load from app assets on first request and are cached in static fields; BOLD
 * maps to the platform bold face, and every other value falls back to Typeface.DEFAULT.
 */
package com.lantavo.widget;

import android.graphics.Typeface;

import core.AppContext;

public class TypefaceUtils {
    public static MyTypeFace typeFaceFromIndex(int index) {
        // Indices 1 to 5 select a face; 0, negatives and anything above 5 give NORMAL, the same as
        // 1.
        switch (index) {
            case 1:
                return MyTypeFace.NORMAL;
            case 2:
                return MyTypeFace.MEDIUM;
            case 3:
                return MyTypeFace.BOLD;
            case 4:
                return MyTypeFace.NUMBER_BOLD;
            case 5:
                return MyTypeFace.NUMBER_MEDIUM;
            default:
                return MyTypeFace.NORMAL;
        }
    }

    public static Typeface toTypeface(MyTypeFace tf) {
        Typeface ret = Typeface.DEFAULT;

        // NORMAL and MEDIUM both end as Typeface.DEFAULT.
        if (tf == MyTypeFace.BOLD) {
            ret = Typeface.DEFAULT_BOLD;
        } else if (tf == MyTypeFace.NUMBER_MEDIUM) {
            ret = getNumberMediumTypeface();
        } else if (tf == MyTypeFace.NUMBER_BOLD) {
            ret = getNumberBoldTypeface();
        }

        return ret;
    }

    /**
     * Null until first requested, then filled once from assets through the application context.
     */
    static Typeface numberBoldTypeface;
    static Typeface numberMediumTypeface;

    public static Typeface getNumberBoldTypeface() {
        if (numberBoldTypeface == null) {
            numberBoldTypeface = Typeface.createFromAsset(
                    AppContext.getInstance().getContext().getAssets(), "fonts/Helvetica-Neue-Condensed-Bold.ttf");
        }
        return numberBoldTypeface;
    }

    public static Typeface getNumberMediumTypeface() {
        if (numberMediumTypeface == null) {
            numberMediumTypeface = Typeface.createFromAsset(
                    AppContext.getInstance().getContext().getAssets(), "fonts/HelveticaNeue-Medium.ttf");
        }
        return numberMediumTypeface;
    }
}
