/*
 * Builds an AlertDialog in the constructor and shows it at once. Only the positive button reaches
 * the listener; the negative button has no handler, so it just closes the dialog.
 */
package com.lantavo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lantavo.activity.R;

/** Says that loading failed and offers to try again; it shows itself when made. */
public class RetryDialog {

    /** Hears the retry button. */
    public interface OnRetryListener {
        void onClick();
    }

    /**
     * Held only in this field, with no method exposing it, so it closes only through its buttons
     * or as the platform cancels it.
     */
    private final AlertDialog dialog;

    public RetryDialog(Context context, final OnRetryListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.retry_load_failed)
                .setPositiveButton(R.string.retry_again, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // A null listener is accepted; the retry button then only closes the
                        // dialog.
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create();
        dialog.show();
    }
}
