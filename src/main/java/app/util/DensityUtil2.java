/*
 * Converts dp to pixels by calling DensityUtil.dp2px, so both round the same way.
 */
package app.util;

import android.content.Context;

/**
 * Converts dp to pixels.
 */
public class DensityUtil2 {

    public static int dp2px(Context context, float dp) {
        return DensityUtil.dp2px(context, dp);
    }
}
