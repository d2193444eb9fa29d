/*
 * A static helper holding one default behaviour: hideLoading asks the view for its DialogHolder
 * and dismisses the dialog it holds.
 */
package com.fei.arms.mvp;

import android.app.Dialog;

import com.lantavo.arms.mvp.BaseView;

import app.progress.DialogHolder;

/**
 * What a view does by default when its presenter is done loading: the views that keep no refresh
 * state of their own hand their hideLoading to it, and it closes the view's loading dialog.
 */
public final class ViewDelegate {

    private ViewDelegate() {
    }

    public static void hideLoading(BaseView view) {
        DialogHolder holder = view.getProgressDialog();
        Dialog dialog = holder != null ? holder.getDialog() : null;
        // Does nothing when the view has no holder, the holder has no dialog, or the dialog is
        // already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
