/*
 * Changes only the window placement of BaseDialog, leaving the layout and binding to subclasses.
 */
package app.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the centred dialogs (confirmations, notices, input boxes): the window is centred and as
 * wide as the screen less {@link #getWindowMargin()} on each side.
 */
public abstract class BaseDialog2 extends BaseDialog {

    public BaseDialog2(Context context) {
        super(context);
    }

    @Override
    protected void setupWindow(Window window) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide screen at density 3 gives a 120-pixel margin and a window 840
        // pixels wide; the width is computed once, when the dialog is created.
        int width = metrics.widthPixels - 2 * getWindowMargin();
        window.setGravity(Gravity.CENTER);
        window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The gap in pixels between the window and each side of the screen; 40dp unless overridden.
     */
    protected int getWindowMargin() {
        return Math.round(40 * getContext().getResources().getDisplayMetrics().density);
    }
}
