/*
 * Ties a request's lifetime to a loading dialog taken from a DialogHolder. onSubscribe shows the
 * dialog and onEnded hides it. ApiObserver calls onEnded before any failure handling, so the
 * dialog is gone by the time onApiException shows its toast. The Boolean cancelable field has
 * three states; they decide whether back closes the dialog and whether closing it disposes the
 * request.
 */
package app.http.observer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lantavo.arms.http.exception.ApiException;

import app.progress.DialogHolder;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a screen's request: shows the screen's loading dialog (unless showProgress is
 * false) while the request runs, hides it when the request ends, and shows the failure's message
 * as a toast. When cancelable is given, the dialog can (true) or cannot (false) be closed with
 * back; closing it stops the request.
 */
public class ProgressSubscriber<T> extends ApiObserver<T> {

    protected final Context context;
    private final DialogHolder dialogHolder;
    private final boolean showProgress;
    /**
     * Null keeps the dialog's own cancelable setting but still lets a cancel stop the request; see
     * showProgress.
     */
    private final Boolean cancelable;

    public ProgressSubscriber(Context context) {
        // A null argument can't be a primitive boolean, so these calls reach the private Boolean
        // constructor below.
        this(context, null, true, null);
    }

    public ProgressSubscriber(Context context, DialogHolder dialogHolder) {
        this(context, dialogHolder, true, null);
    }

    public ProgressSubscriber(Context context, DialogHolder dialogHolder, boolean showProgress) {
        this(context, dialogHolder, showProgress, null);
    }

    public ProgressSubscriber(Context context, DialogHolder dialogHolder, boolean showProgress, boolean cancelable) {
        // Boxing hands the private constructor a non-null value, which showProgress then applies
        // to the dialog.
        this(context, dialogHolder, showProgress, Boolean.valueOf(cancelable));
    }

    private ProgressSubscriber(Context context, DialogHolder dialogHolder, boolean showProgress, Boolean cancelable) {
        this.context = context;
        this.dialogHolder = dialogHolder;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        // Runs before any item or end event reaches this observer, so the dialog is up for the
        // whole request.
        showProgress();
    }

    @Override
    public void onApiException(ApiException e) {
        super.onApiException(e);
        // The application context keeps the toast from holding on to the screen; a finishing
        // activity or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(e.getMessage()) && !isFinishing()) {
            Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    void onEnded() {
        dismissProgress();
    }

    private Dialog dialog() {
        return dialogHolder != null ? dialogHolder.getDialog() : null;
    }

    private boolean isFinishing() {
        return context instanceof Activity && ((Activity) context).isFinishing();
    }

    private void showProgress() {
        Dialog dialog = dialog();
        // An already showing dialog is left as it is, so it is not shown twice when several
        // requests share it.
        if (!showProgress || dialog == null || dialog.isShowing() || isFinishing()) {
            return;
        }
        if (cancelable != null) {
            dialog.setCancelable(cancelable);
        }
        // With false no listener is set, which fits a dialog that back can't close; with null or
        // true, cancelling the dialog disposes the request.
        if (cancelable == null || cancelable) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    dispose();
                }
            });
        }
        dialog.show();
    }

    private void dismissProgress() {
        Dialog dialog = dialog();
        // dismiss is only called on a showing dialog, so a request that never showed one leaves it
        // alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
