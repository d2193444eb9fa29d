/*
 * Shows short toasts through one shared Toast, created on first use with the application context,
 * so a new message replaces the text of the current toast instead of queuing another. Null or
 * empty text is ignored; resource ids are shown as given.
 */
package com.lantavo.widget;

import android.widget.Toast;

import core.AppContext;

@Deprecated
public class ToastUtils {
    /**
     * Reused across calls; both methods update its text before showing it.
     */
    private static Toast toast;

    public static void showToastResId(int resId) {
        if (toast == null) {
            toast = Toast.makeText(AppContext.getInstance().getContext(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    public static void showToastText(String text) {
        if (text != null) {
            if (text.length() > 0) {
                if (toast == null) {
                    toast = Toast.makeText(AppContext.getInstance().getContext(), text, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(text);
                }
                if (!text.equals("")) {
                    toast.show();
                }
            }
        }
    }
}
