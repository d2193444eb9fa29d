/*
 * Final dialog class that only passes its Context to InputRemarkDialog's constructor.
 */
package app.config;

import android.content.Context;

import dialog.InputRemarkDialog;

public final class FallbackConfig extends InputRemarkDialog {

    public FallbackConfig(Context context) {
        super(context);
    }
}
