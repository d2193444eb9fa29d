/*
 * Supplies the dialog that ProgressSubscriber shows; a null dialog means no loading dialog is
 * shown.
 */
package app.progress;

import android.app.Dialog;

/**
 * Holds the loading dialog a screen shows while its requests run.
 */
public interface DialogHolder {

    Dialog getDialog();
}
