/*
 * Thin wrapper around ContextCompat.getColor, which applies the context's theme on versions that
 * support it.
 */
package app.compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * A color resource's value on every Android version.
 */
public class ColorCompat {

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }
}
