package com.lantavo.util;

import android.content.Context;

import app.helper.DensityUtils;

/**
 * Short toasts (see {@link DensityUtils#showToast}).
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text) {
        DensityUtils.showToast(context, text);
    }
}
