/*
 * Static helpers over the context's DisplayMetrics and Resources for unit conversions and sizes,
 * over the activity manager for process names and the package manager for the version, plus short
 * toasts. Toasts always go through the application context. Many public methods are other names
 * that forward to one implementation (dp2px, showToast), so a change there applies to all of them.
 */
package app.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.List;

import core.AppContext;

/**
 * Screen sizes and unit conversions, resources, the app's version and process, and short toasts.
 */
public class DensityUtils {

    /**
     * Adds 0.5 before the cast to round to nearest: 10 dp at density 2.75 is 27.5, plus 0.5 casts
     * to 28.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp, dip2px and dpToPx are other names for dp2px.
     */
    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Rounds the same way: 28 px at density 2.75 is about 10.18, plus 0.5 casts to 10.
     */
    public static int px2dp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, so it differs from px2dp when text
     * is enlarged.
     */
    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the framework's status bar dimension by name; 0 means it was not found.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 24 dp converted to pixels when the resource is absent.
        return id > 0 ? resources.getDimensionPixelSize(id) : dp2px(context, 24);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static int getDimenPx(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /**
     * The name of the process with the given id, or null when it is not running.
     */
    public static String getProcessName(Context context, int pid) {
        // A missing service or a null process list both give null, the same as a pid that is not
        // found.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        // Linear scan; the first process with a matching pid wins.
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        return null;
    }

    /**
     * The app's version name, or "" when it cannot be read.
     */
    public static String getVersionName() {
        // Uses the app context from AppContext, so no caller context is needed; before it is set
        // the result is "".
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName is also turned into "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void showToast(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        // The application context keeps the toast from holding the caller's activity; a null
        // context or text shows nothing.
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * toast and showMessage forward to showToast.
     */
    public static void toast(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void toast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        showToast(context, text);
    }
}
