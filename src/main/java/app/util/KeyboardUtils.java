/*
 * Shows the soft keyboard for a view and hides it for an activity, doing nothing for null or
 * unsuitable inputs. showSoftInput is an alias of showKeyboard. Showing needs the view focused and
 * attached, so it is delayed, while hiding works from the window token of whatever is focused.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for an input and hides it.
 */
public class KeyboardUtils {

    /**
     * Focuses the view and shows the keyboard for it once the view is laid out.
     */
    public static void showKeyboard(Context context, final View view) {
        if (context == null || view == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // A view must be focusable, including in touch mode, before requestFocus can give it
        // focus.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Waiting 200 ms lets the view get into its window and take focus before the keyboard is
        // requested; showSoftInput may be ignored before then.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may still
                // decline.
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 200);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    /**
     * Hides the keyboard of the activity's focused view (or of its window).
     */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view and window to take the token from; other contexts
        // are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Falls back to the decor view so a window token is available even when nothing has
            // focus.
            focus = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
