/*
 * Detects the soft keyboard showing or hiding by watching the visible height of an activity's
 * window. Each global layout pass measures the decor view's visible display frame and compares it
 * with the last recorded height. Only changes larger than 200 pixels count; those fire the
 * listener and become the new baseline. The first pass records the baseline without notifying
 * anyone.
 */
package app.event;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    private KeyboardListener listener;
    private View decorView;
    /**
     * Zero means no baseline has been recorded yet, so the next layout pass only stores its
     * height.
     */
    int lastVisibleHeight;

    public interface KeyboardListener {
        void onKeyboardHidden(int i);

        void onKeyboardShown(int i);
    }

    /**
     * The watcher stays reachable through the layout listener it registers, so the returned
     * instance need not be kept.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardWatcher(activity).setListener(listener);
    }

    public KeyboardWatcher(Activity activity) {
        this.decorView = activity.getWindow().getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect visibleBounds = new Rect();
                KeyboardWatcher.this.decorView.getWindowVisibleDisplayFrame(visibleBounds);
                int visibleHeight = visibleBounds.height();
                System.out.println("" + visibleHeight);
                // The first measurement just sets the baseline, so no event fires even if the
                // keyboard is already open.
                if (KeyboardWatcher.this.lastVisibleHeight == 0) {
                    KeyboardWatcher.this.lastVisibleHeight = visibleHeight;
                } else if (KeyboardWatcher.this.lastVisibleHeight != visibleHeight) {
                    // Height changes of more than 200 pixels count as the keyboard showing or hiding
                    if (KeyboardWatcher.this.lastVisibleHeight - visibleHeight > 200) {
                        if (KeyboardWatcher.this.listener != null) {
                            // Example: baseline 1920, visible 1100 gives 820, which is over 200,
                            // so onKeyboardShown(820) is called and the baseline becomes 1100.
                            KeyboardWatcher.this.listener.onKeyboardShown(KeyboardWatcher.this.lastVisibleHeight - visibleHeight);
                        }
                        // The baseline moves only when the threshold is crossed, so changes of 200
                        // or less are measured against the old height on the next pass.
                        KeyboardWatcher.this.lastVisibleHeight = visibleHeight;
                    } else if (visibleHeight - KeyboardWatcher.this.lastVisibleHeight > 200) {
                        if (KeyboardWatcher.this.listener != null) {
                            // The hidden amount is the positive growth; for example, going from
                            // 1100 back to 1920 reports 820.
                            KeyboardWatcher.this.listener.onKeyboardHidden(visibleHeight - KeyboardWatcher.this.lastVisibleHeight);
                        }
                        KeyboardWatcher.this.lastVisibleHeight = visibleHeight;
                    }
                }
            }
        });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
