/*
 * Keeps the signed-in user as JSON text in UserDao and parses it into a UserInfo on demand. The
 * parsed result is cached while the stored text is unchanged. Every write goes through store,
 * which clears the cache, and clearUser empties both the table and the cache. All the login-guard
 * methods lead to goLogin or needLogin, which open LoginActivity from the best context available.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.view.activity.LoadingActivity;
import com.lantavo.mvp.view.activity.LoginActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.database.UserDao;
import core.AppContext;

/**
 * The signed-in user and the login guard. The user is the JSON the login reply carries, kept in the
 * one-row "user" table (UserDao) and read back as {@link UserInfo}; no stored user means signed out.
 */
public class ActivityUtils {

    /**
     * cachedJson is the text that cachedUser was parsed from; getUserInfo compares it with the
     * stored text to decide whether to parse again.
     */
    private static String cachedJson;
    private static UserInfo cachedUser;

    // ---- the stored user ----

    /**
     * Stores the user of a login reply, replacing whoever was signed in before.
     */
    public static void saveUser(JSONObject data) {
        if (data == null) {
            return;
        }
        // The whole reply replaces the stored text, so no key of the previous user is kept.
        store(data.toString());
    }

    /**
     * Merges a fresh user-info reply into the stored user, so keys only the login reply carries
     * (the session among them) are kept.
     */
    public static void saveUserInfo(JSONObject info) {
        if (info == null) {
            return;
        }
        JSONObject merged;
        try {
            String stored = readJson();
            // When nothing is stored, the merge starts from an empty object.
            merged = TextUtils.isEmpty(stored) ? new JSONObject() : new JSONObject(stored);
            Iterator<String> keys = info.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // A key in the fresh reply overwrites the stored one. For example, stored
                // {"token":"t","name":"a"} plus {"name":"b"} becomes {"token":"t","name":"b"}.
                merged.put(key, info.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // When the stored text is not valid JSON, the fresh reply is stored on its own.
            merged = info;
        }
        store(merged.toString());
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public static synchronized UserInfo getUserInfo() {
        String json = readJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Parses only on first use or after the stored text has changed.
        if (cachedUser == null || !json.equals(cachedJson)) {
            try {
                cachedUser = new Gson().fromJson(json, UserInfo.class);
                cachedJson = json;
            } catch (Exception e) {
                e.printStackTrace();
                // A failed parse is not cached, so the next call tries again.
                return null;
            }
        }
        return cachedUser;
    }

    public static UserInfo getUser() {
        return getUserInfo();
    }

    public static boolean isLoggedIn() {
        // Any non-empty stored text counts as signed in; the text is not parsed.
        return !TextUtils.isEmpty(readJson());
    }

    public static boolean isLogin() {
        return isLoggedIn();
    }

    /**
     * Forgets the stored user.
     */
    public static synchronized void clearUser() {
        UserDao.clearUserData();
        cachedJson = null;
        cachedUser = null;
    }

    public static void logout() {
        clearUser();
    }

    /**
     * Signs the user out and starts the app again from its launch screen.
     */
    public static void restartApp() {
        clearUser();
        Context context = AppContext.getInstance().getContext();
        AppContext.getInstance().exit();
        if (context != null) {
            Intent intent = new Intent(context, LoadingActivity.class);
            // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK removes what is
            // left of the old task, so the launch screen stands alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    // ---- the login guard ----

    /**
     * Opens the login screen.
     */
    public static void goLogin() {
        Activity top = AppContext.getInstance().getTopActivity();
        // The top activity is preferred, so the login screen opens in the current task without
        // extra flags.
        if (top != null && !top.isFinishing()) {
            top.startActivity(new Intent(top, LoginActivity.class));
            return;
        }
        Context context = AppContext.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Starting an activity from a non-activity context requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void toLogin() {
        goLogin();
    }

    public static void goToLogin() {
        goLogin();
    }

    public static void login() {
        goLogin();
    }

    /**
     * For a screen that needs a signed-in user: when nobody is signed in it opens the login screen,
     * closes the screen and returns true, so the caller stops setting itself up.
     */
    public static boolean needLogin(Context context) {
        if (isLoggedIn()) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(new Intent(activity, LoginActivity.class));
            // The screen is finished after the login screen starts, so going back from login does
            // not return to it.
            activity.finish();
        } else {
            // A non-activity context has no screen to close, but the method still returns true.
            goLogin();
        }
        return true;
    }

    public static boolean goLoginIfNeeded(Context context) {
        return needLogin(context);
    }

    /**
     * Like the methods below, this only forwards to needLogin; true means nobody is signed in and
     * the login screen was opened.
     */
    public static boolean checkLogin(Activity activity) {
        return needLogin(activity);
    }

    public static boolean needsRedirect(Context context) {
        return needLogin(context);
    }

    public static boolean isAppRestarted(Activity activity) {
        return needLogin(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return needLogin(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return needLogin(activity);
    }

    public static boolean isFinishing(Activity activity) {
        return needLogin(activity);
    }

    public static boolean isActivityFinishing(Activity activity) {
        return needLogin(activity);
    }

    public static boolean shouldFinish(Activity activity) {
        return needLogin(activity);
    }

    public static boolean shouldAbort(Activity activity) {
        return needLogin(activity);
    }

    public static boolean shouldSkipInit(Activity activity) {
        return needLogin(activity);
    }

    // ---- storage ----

    private static synchronized void store(String json) {
        UserDao.saveUserData(json);
        // The cache is cleared rather than filled, so getUserInfo parses the stored text again on
        // its next call.
        cachedJson = null;
        cachedUser = null;
    }

    private static String readJson() {
        try {
            return UserDao.getUserData();
        } catch (Exception e) {
            // No database yet (no application context): nobody is signed in.
            e.printStackTrace();
            // Any read failure counts as signed out, which isLoggedIn and getUserInfo rely on.
            return null;
        }
    }
}
