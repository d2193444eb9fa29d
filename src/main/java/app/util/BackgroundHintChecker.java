/*
 * Shows a short toast once the app seems to have been moved behind something. scheduleCheck sets a
 * covered flag and posts a check 500 ms later on the main thread. If cancel runs before then, it
 * clears the flag and removes the check. Otherwise the runnable still sees the flag set and shows
 * the R.string.app_background_tips toast. One lazily built instance holds the application context,
 * the flag and the pending runnable for every caller.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.lantavo.activity.R;

public class BackgroundHintChecker {

    /**
     * Created lazily by getInstance. Once it exists, later context arguments matter only if
     * appContext is null.
     */
    private static BackgroundHintChecker instance;
    private Context appContext;

    /**
     * Set by scheduleCheck and cleared by cancel. The posted check shows the hint only if the flag
     * is still true 500 ms later.
     */
    private boolean covered = false;
    private Handler handler;
    private Runnable checkRunnable;

    private BackgroundHintChecker(Context context) {
        appContext = context.getApplicationContext();
        // Bound to the main looper, so the check and its Toast run on the UI thread whichever
        // thread calls scheduleCheck.
        handler = new Handler(Looper.getMainLooper());
        checkRunnable = new Runnable() {
            @Override
            public void run() {
                if (isCovered()) {
                    Log.d("CoverageChecker", "app is covered, show notify");
                    showCoveredHint();
                }
            }
        };
    }

    public static BackgroundHintChecker getInstance(Context context) {
        // Double-checked creation. The outer test skips the lock on the common path, and the inner
        // test stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (BackgroundHintChecker.class) {
                if (instance == null) {
                    instance = new BackgroundHintChecker(context);
                }
            }
        }
        if (instance.appContext == null) {
            instance.appContext = context.getApplicationContext();
        }
        return instance;
    }

    public synchronized void scheduleCheck(Activity activity) {
        if (!shouldNotify(activity)) {
            return;
        }

        setCovered(true);
        // Removing the pending check first makes repeated calls restart the 500 ms window instead
        // of queuing several toasts.
        handler.removeCallbacks(checkRunnable);
        handler.postDelayed(checkRunnable, 500);
    }

    public synchronized boolean shouldNotify(Activity activity) {
        if (activity == null) {
            Log.w("CoverageChecker", "activity == null, not notify");
            return false;
        }

        String className = activity.getClass().getName();
        if (StringUtils.isEmpty(className)) {
            Log.w("CoverageChecker", "activity name is null, not notify");
            return false;
        }

        // The match is case-sensitive and covers the fully qualified name. So app.MainActivity, or
        // any class in a package whose name contains Main, never triggers the hint.
        if (className.contains("Main")) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isCovered() {
        return covered;
    }

    public synchronized void cancel() {
        // Only an outstanding check is cancelled. When the flag is already false there is nothing
        // to remove.
        if (isCovered()) {
            setCovered(false);
            handler.removeCallbacks(checkRunnable);
        }
    }

    public void setCovered(boolean covered) {
        this.covered = covered;
    }

    public void showCoveredHint() {
        if (appContext == null) {
            Log.d("CoverageChecker", "showCoveredHint---mContext == null");
        } else {
            Toast.makeText(appContext, appContext.getString(R.string.app_background_tips), Toast.LENGTH_SHORT).show();
        }
    }
}
