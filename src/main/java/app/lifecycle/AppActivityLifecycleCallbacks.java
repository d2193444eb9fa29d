/*
 * Application-wide activity hooks that log every lifecycle step and report pause and resume to the
 * Umeng analytics agent. They also schedule a BackgroundHintChecker check when an activity pauses
 * and cancel it when one is created or resumed. On create, the optional JSON extra "reqData" is
 * parsed and passed with the activity's simple class name to ActionRouter, and ActionRouter is
 * told again on destroy. On start, the toolbar is set up once per intent, guarded by the
 * "isInitToolbar" extra.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lantavo.activity.R;
import com.umeng.analytics.MobclickAgent;

import app.util.BackgroundHintChecker;
import app.helper.StatusBarUtils;

import app.log.Logger;

import app.jsbridge.ActionRouter;

import org.json.JSONException;
import org.json.JSONObject;

public class AppActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A newly created activity cancels any check scheduled when the previous activity paused.
        BackgroundHintChecker.getInstance(activity).cancel();
        Logger.log(activity + " - onActivityCreated");
        Bundle bundle = activity.getIntent().getExtras();
        JSONObject jsonObject = null;
        if (bundle != null && bundle.containsKey("reqData")) {
            String reqData = bundle.getString("reqData");
            try {
                // Malformed JSON is only printed. jsonObject stays null, and ActionRouter also
                // gets null when there are no extras or no "reqData" key.
                jsonObject = new JSONObject((reqData));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ActionRouter.onActivityCreated(activity.getClass().getSimpleName(), jsonObject);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.log(activity + " - onActivityDestroyed");
        // Clearing the flag lets a recreated instance that receives this same intent set up its
        // new views again.
        activity.getIntent().removeExtra("isInitToolbar");
        ActionRouter.onActivityDestroyed(activity.getClass());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.log(activity + " - onActivityPaused");
        MobclickAgent.onPause(activity);
        // The check is cancelled again by the next onActivityResumed or onActivityCreated.
        BackgroundHintChecker.getInstance(activity).scheduleCheck(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.log(activity + " - onActivityResumed");
        MobclickAgent.onResume(activity);
        BackgroundHintChecker.getInstance(activity).cancel();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.log(activity + " - onActivitySaveInstanceState");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.log(activity + " - onActivityStarted");
        // onActivityStarted fires every time the activity returns to view. The extra limits this
        // block to the first start.
        if (!activity.getIntent().getBooleanExtra("isInitToolbar", false)) {
            activity.getIntent().putExtra("isInitToolbar", true);
            View toolbar = activity.findViewById(R.id.toolbar);
            if (toolbar != null) {
                // AppCompat activities need the support Toolbar and others need the framework one.
                // The view in the layout must match, or the cast throws ClassCastException.
                if (activity instanceof AppCompatActivity) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
                    appCompatActivity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
                    // The built-in title is hidden. The title text is written into toolbar_title
                    // below, if that view exists.
                    appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                } else {
                    activity.setActionBar((android.widget.Toolbar) activity.findViewById(R.id.toolbar));
                    activity.getActionBar().setDisplayShowTitleEnabled(false);
                }
                // An untagged toolbar gets status bar colour -1 (0xFFFFFFFF, opaque white) and
                // light mode. Setting any tag on the toolbar skips this step.
                if (toolbar.getTag() == null) {
                    StatusBarUtils.setColor(activity, -1, 0);
                    StatusBarUtils.setLightMode(activity);
                }
            }

            if (activity.findViewById(R.id.toolbar_title) != null) {
                ((TextView) activity.findViewById(R.id.toolbar_title)).setText(activity.getTitle());
            }
            if (activity.findViewById(R.id.toolbar_back) != null) {
                // The back view acts like the system back key.
                activity.findViewById(R.id.toolbar_back).setOnClickListener(view -> activity.onBackPressed());
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.log(activity + " - onActivityStopped");
    }
}
