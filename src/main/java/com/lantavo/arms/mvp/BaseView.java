/*
 * Screen contract that a presenter calls: implementers supply the activity, the loading dialog and
 * string messages, while the defaults turn resource ids into strings through the activity and
 * dismiss the dialog when a request ends.
 */
package com.lantavo.arms.mvp;

import android.app.Activity;
import android.app.Dialog;

import app.progress.DialogHolder;

/**
 * What a presenter needs from its screen: the activity to run in, the loading dialog to show
 * around requests, and a way to show a short message.
 */
public interface BaseView {

    Activity getActivity();

    /** The loading dialog shown while a request runs; may be null for none. */
    DialogHolder getProgressDialog();

    void showMessage(String message);

    /** Shows a short message from a string resource, as {@link #showMessage(int)} does. */
    default void showToast(int resId) {
        showMessage(resId);
    }

    /**
     * Called when the presenter's request has ended; views with a refresh layout stop it here. By
     * default it closes the loading dialog if it still shows.
     */
    default void hideLoading() {
        DialogHolder holder = getProgressDialog();
        // A null holder and a holder without a dialog both mean there is nothing to close.
        Dialog dialog = holder != null ? holder.getDialog() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    default void showMessage(int resId) {
        Activity activity = getActivity();
        // Before the view has an activity, the message is dropped without notice.
        if (activity != null) {
            showMessage(activity.getString(resId));
        }
    }
}
