/*
 * Subclasses supply getLayoutId and onBindView, and onCreate calls them around the window setup in
 * a fixed order. setupWindow is the hook that decides placement. findView routes clicks to the
 * dialog's own onClick, and getProgressDialog lazily builds one loading dialog from the activity
 * found behind the context.
 */
package app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.dialog.LoadingDialogController;
import app.progress.DialogHolder;

/**
 * Base of the app's dialogs: the subclass names its layout and binds its views once the layout is
 * set. By default the dialog sits at the bottom of the screen, full width, like a sheet; subclasses
 * with another placement override {@link #setupWindow(Window)}.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    /** The context the dialog was built with, and the activity behind it (null if none). */
    protected Context context;
    protected Activity activity;

    /**
     * Built on first use by getProgressDialog, then reused for the dialog's lifetime.
     */
    private DialogHolder progressDialog;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        this.activity = activityOf(context);
    }

    private static Activity activityOf(Context context) {
        // Walks the wrapper chain, because the context may be a themed or other wrapper around the
        // activity; a chain that reaches a non-wrapper context without meeting an activity yields
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The layout the dialog shows.
     */
    public abstract int getLayoutId(Bundle savedInstanceState);

    /**
     * Called once the layout is set, to look up views and attach listeners.
     */
    public abstract void onBindView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId(savedInstanceState));
        Window window = getWindow();
        if (window != null) {
            // The layouts draw their own background and corners.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Subclass placement runs here, after the transparent background is set, so an
            // override changes size and gravity but keeps that background.
            setupWindow(window);
        }
        // Called last, so that findViewById in onBindView sees the inflated layout.
        onBindView(savedInstanceState);
    }

    /**
     * Places the window: bottom of the screen, full width, as high as its content.
     */
    protected void setupWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Looks up a view of the layout; with bindClick its clicks go to {@link #onClick(View)}.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id, boolean bindClick) {
        View view = findViewById(id);
        if (view != null && bindClick) {
            view.setOnClickListener(this);
        }
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned; a missing id returns null and binds nothing.
        return (T) view;
    }

    /**
     * The loading dialog shown while a request the dialog makes runs (the dialogs that are views of
     * a presenter); null when the dialog has no activity behind it.
     */
    public DialogHolder getProgressDialog() {
        // Stays null while there is no activity, and is tried again on each call.
        if (progressDialog == null && activity != null) {
            progressDialog = new LoadingDialogController(activity);
        }
        return progressDialog;
    }

    /**
     * Receives the clicks of the views bound through {@link #findView(int, boolean)}.
     */
    @Override
    public void onClick(View v) {
    }
}
