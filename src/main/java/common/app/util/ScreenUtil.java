/*
 * Converts dp lengths to pixels for the context's screen density.
 */
package common.app.util;

import android.content.Context;

import app.helper.DensityUtils;

/**
 * Unit conversions (see {@link DensityUtils}).
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
