/*
 * Thin static front for DensityUtils.showToast: callers with a Context pass it through, and
 * callers without one fall back to the application instance from MyApplication.
 */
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

    /** A short toast over the application (the older airport pages call it without a context). */
    public static void show(CharSequence text) {
        DensityUtils.showToast(com.lantavo.activity.MyApplication.getInstance(), text);
    }
}
