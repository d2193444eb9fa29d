/*
 * Forwards dp-to-pixel conversion to DensityUtils.dp2px unchanged, from a class that cannot be
 * instantiated.
 */
package com.lantavo.util;

import android.content.Context;

import app.helper.DensityUtils;

/**
 * Unit conversions (see {@link DensityUtils}).
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
