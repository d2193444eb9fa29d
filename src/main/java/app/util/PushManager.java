/*
 * Delivers push payloads to the user and manages push registration. handleMessage parses the JSON
 * message: type 1 is shown at once, while types 2 and 3 first ask the server for the action
 * matching actionParam, then either run it or show it. showNotification uses an in-app toast when
 * an activity is on top and a system notification otherwise. A preferences switch, on by default,
 * decides whether registerPush registers with MiPushClient, and setNotificationEnabled flips it
 * and registers or unregisters to match.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.widget.NotificationToast;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONObject;

import app.data.AnalyticsTracker;
import core.AppContext;
import app.network2.ApiClient;
import app.http.observer.ApiObserver;
import app.jsbridge.ActionRouter;

public class PushManager {
    /**
     * Passed to MiPushClient.unsetAlias when unregistering, and set to null afterwards.
     */
    public static String pushAlias;

    /**
     * Package-private entry that forwards all its arguments to showNotification.
     */
    static void showNotify(Context context, String title, String content, String actionParam, String action) {
        showNotification(context, title, content, actionParam, action);
    }

    private static void handleAction(final Context context, final String title, final String content, final String actionParam, final String type) {
        ApiClient.newRequest("/VirtualCard-v6/push/getAction")
                .param("actionParam", actionParam)
                .execute(Object.class)
                .subscribe(new ApiObserver<Object>() {
                    // If the lookup fails, nothing is displayed for the message.
                    @Override
                    public void onApiError(ApiException e) {
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            // optString gives an empty action when the reply lacks the field. A
                            // reply that is not JSON lands in the catch below, and nothing is
                            // shown.
                            String action = new JSONObject(o.toString()).optString("action");
                            Activity activity = AppContext.getInstance().getCurrentActivity();
                            // Compares the exact class, so a subclass of UserCardUseActivity does
                            // not count.
                            final boolean isCurrentPageUserCardUse = activity != null && activity.getClass() == UserCardUseActivity.class;
                            // 当前页面为券码使用页时直接处理，不弹窗
                            if ("3".equals(type) && isCurrentPageUserCardUse) {
                                // A type 3 message on the card-use screen refreshes data and runs
                                // the action in place instead of showing a notification.
                                AnalyticsTracker.refresh(null);
                                ActionRouter.route(activity, action, null);
                            } else {
                                showNotify(context, title, content, actionParam, action);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    public static boolean isNotificationEnabled() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getContext().getSharedPreferences("notificationSwitch", Context.MODE_PRIVATE);
        // Defaults to true, so pushes stay enabled until the user turns them off.
        return sharedPreferences.getBoolean("switch", true);
    }

    public static void registerPush(Context context) {
        // Registration happens only in the main process, so other processes of the app never
        // register.
        if (isMainProcess(context) && isNotificationEnabled()) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    public static void setNotificationEnabled(boolean enabled) {
        Context context = AppContext.getInstance().getContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("notificationSwitch", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("switch", enabled);
        // The value is saved before registering or unregistering. isNotificationEnabled inside
        // registerPush therefore already sees the new value.
        editor.commit();
        if (enabled) {
            registerPush(context);
        } else {
            unregisterPush(context);
        }
    }

    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfo != null) {
            for (ActivityManager.RunningAppProcessInfo info : processInfo) {
                // The main process is the one whose name equals the package name, and both pid and
                // name must match. A null process list counts as not main.
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void handleMessage(Context context, String message) {
        try {
            JSONObject jo = new JSONObject(message);
            String title = jo.optString("title", "");
            String content = jo.optString("content", "");
            // actionParam becomes null when absent, and a missing type falls back to 1. Types
            // other than 1, 2 and 3 are ignored.
            String actionParam = jo.optString("actionParam", null);
            String type = jo.optString("type", "1");
            if (type.equals("1")) {
                showNotification(context, title, content, actionParam, null);
            } else if (type.equals("2") || "3".equals(type)) {
                handleAction(context, title, content, actionParam, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showNotification(final Context context, final String title, final String content, final String actionParam, final String action) {
        // When an activity is on top, an in-app toast is posted to that activity's UI thread,
        // whatever thread delivered the message. With no activity on top, the message goes to
        // SystemNotifier.
        Activity activity = AppContext.getInstance().getTopActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    NotificationToast.getInstance().showNotificationToast(activity, title, content, actionParam, action);
                }

            });
        } else {
            SystemNotifier.show(context, title, content, actionParam, action);
        }
    }

    public static void unregisterPush(Context context) {
        MiPushClient.unsetAlias(context, pushAlias, null);
        // Cleared once the alias has been unset.
        pushAlias = null;
    }


    public static void uploadDeviceToken(String deviceToken) {
        // Uploads the token only for a logged-in user; otherwise the call does nothing. Upload
        // errors are ignored.
        if (ActivityUtils.isLoggedIn()) {
            ApiClient.newRequest("/VirtualCard-v7/login/saveDeviceToken")
                    .param("driverType", "android")
                    .param("deviceToken", deviceToken)
                    .execute(Object.class)
                    .subscribe(new ApiObserver<Object>() {
                        @Override
                        public void onApiError(ApiException e) {

                        }

                        @Override
                        public void onNext(Object o) {
                            super.onNext(o);
                            Log.w("push", "Token上传成功");
                        }
                    });
        }
    }


}
