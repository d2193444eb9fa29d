/*
 * Offers two names for showing the soft keyboard. showKeyboard and showSoftInput both call
 * KeyboardUtils.showKeyboard with the same arguments.
 */
package com.lantavo.util;

import android.content.Context;
import android.view.View;

import app.util.KeyboardUtils;

/**
 * The soft keyboard (see {@link KeyboardUtils}).
 */
public final class InputUtil {

    private InputUtil() {
    }

    public static void showKeyboard(Context context, View view) {
        KeyboardUtils.showKeyboard(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        KeyboardUtils.showKeyboard(context, view);
    }
}
