/*
 * Works on the activity's window and decor view. Color and see-through modes clear translucent
 * status and let the window draw the bar background before setting its color, while icon shade
 * toggles the light-status-bar flag among the decor's system UI flags. The see-through mode also
 * lays the page under the bar and pads a chosen view by the bar's height, recording padded views
 * in a weak map so repeated calls do not stack padding. Most public methods are other names that
 * forward to setColor, setLightMode, setDarkMode or setTransparent.
 */
package app.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The status bar: its color, the shade of its icons, and a see-through bar with the page drawn
 * beneath it (the given title view then moves down by the bar's height).
 */
public class StatusBarUtils {

    /** Views that already carry the status bar's height in their top padding. */
    private static final Map<View, Boolean> PADDED = new WeakHashMap<>();

    // ---- color ----

    /**
     * Colors the status bar; alpha (0-255) darkens the color by that much.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared, or the window ignores setStatusBarColor.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The window must draw the system bar backgrounds for the color to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Example: gray 200,200,200 with alpha 51 gives the factor 0.8 and an opaque 160,160,160.
        window.setStatusBarColor(darken(color, alpha));
    }

    /**
     * Same as setColor.
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    // ---- icon shade ----

    /**
     * Dark icons and text, for a light status bar.
     */
    public static void setLightMode(Activity activity) {
        // setStatusBarLightMode, setLightStatusBar, setDarkIcons and setDarkText all lead here.
        setLightStatusBar(activity, true);
    }

    public static void setStatusBarLightMode(Activity activity) {
        setLightMode(activity);
    }

    public static void setLightStatusBar(Activity activity) {
        setLightMode(activity);
    }

    public static void setDarkIcons(Activity activity) {
        setLightMode(activity);
    }

    public static void setDarkText(Activity activity) {
        setLightMode(activity);
    }

    /**
     * Light icons and text, for a dark status bar.
     */
    public static void setDarkMode(Activity activity) {
        // setLightIcons and setLightText lead here.
        setLightStatusBar(activity, false);
    }

    public static void setLightIcons(Activity activity) {
        setDarkMode(activity);
    }

    public static void setLightText(Activity activity) {
        setDarkMode(activity);
    }

    // ---- see-through bar ----

    /**
     * Makes the status bar see-through with the page drawn beneath it, and moves the given view
     * (a title bar, or the page's top view; may be null) down by the bar's height.
     */
    public static void setTransparent(Activity activity, View offsetView) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Transparent instead of a color, so the page drawn beneath shows through.
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // LAYOUT_FULLSCREEN draws the page under the bar and LAYOUT_STABLE keeps the insets
        // steady; the existing flags are kept by the OR.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Without this padding the offset view's content would sit behind the see-through bar.
        addStatusBarPadding(activity, offsetView);
    }

    public static void setStatusBarTransparent(Activity activity) {
        // No view is padded, so the page starts behind the bar.
        setTransparent(activity, null);
    }

    /**
     * The methods from here down to fitView are other names for setTransparent.
     */
    public static void setStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setTranslucent(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void fitStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void fitTitleBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setStatusBarPadding(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void applyTopPadding(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setFitsTopPadding(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void adjustForStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void adjustStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void setupStatusBar(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    public static void fitView(Activity activity, View offsetView) {
        setTransparent(activity, offsetView);
    }

    /**
     * Only an Activity context has a window to change; any other context does nothing.
     */
    public static void setTransparentForView(Context context, View offsetView) {
        if (context instanceof Activity) {
            setTransparent((Activity) context, offsetView);
        }
    }

    // ---- helpers ----

    private static void setLightStatusBar(Activity activity, boolean darkIcons) {
        // The light-status-bar flag exists from API 23 (M); on older versions nothing changes.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Setting the flag gives dark icons and clearing it restores light ones; all other flags
        // are kept.
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Adds the bar's height to the view's top padding once; a view of fixed height grows by as
     * much, so its content keeps its room.
     */
    private static void addStatusBarPadding(Context context, View view) {
        // Each view is padded only once: a second call with the same view returns here, so the
        // padding does not grow on every call.
        if (view == null || PADDED.containsKey(view)) {
            return;
        }
        // Weak keys let a view be collected once its screen is gone.
        PADDED.put(view, Boolean.TRUE);
        int height = DensityUtils.getStatusBarHeight(context);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height grows; MATCH_PARENT and WRAP_CONTENT are negative
        // constants, and a wrapping view grows through its padding anyway.
        if (lp != null && lp.height > 0) {
            lp.height += height;
            view.setLayoutParams(lp);
        }
        // Example: a view 144 px high at density 3 with a 72 px bar becomes 216 px high, and its
        // top padding grows by 72.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                view.getPaddingRight(), view.getPaddingBottom());
    }

    private static int darken(int color, int alpha) {
        // Zero or negative alpha returns the color unchanged, keeping its own alpha.
        if (alpha <= 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255 and rounded; alpha 255 gives black.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The result is always opaque; the input color's alpha is dropped.
        return Color.argb(255, red, green, blue);
    }
}
