/*
 * Fills the whole screen by replacing BaseDialog's placement; it skips the bottom gravity, since a
 * window this size has nowhere else to sit.
 */
package app.base;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the dialogs that cover the whole screen (calendar, country codes, QR code, remark).
 */
public abstract class BaseScreenDialog extends BaseDialog {

    public BaseScreenDialog(Context context) {
        super(context);
    }

    @Override
    protected void setupWindow(Window window) {
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
