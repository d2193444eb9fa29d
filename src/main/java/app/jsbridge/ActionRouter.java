/*
 * Turns action messages, given as JSON text or as an object serialized to JSON, into native
 * navigation. handleAction takes a Context from the source, reads type and param, and dispatches
 * to one handler: a web page, an activity, a web dialog or a share dialog, a return to the main
 * tab, or an app restart. It may then close the source. Separately it keeps a static table of
 * per-screen request parameters: parseParams fills it, getParams reads it for the top activity
 * when requests are built, and clearParams empties an entry.
 */
package app.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.mvp.view.activity.LoadingActivity;
import com.lantavo.mvp.view.activity.MainActivity;
import com.lantavo.mvp.view.activity.WebActivity;
import com.lantavo.webnative.ReqParamMap;

import java.util.HashMap;
import java.util.Iterator;

import app.dialog.ShareDialog;
import app.dialog.WebDialog;
import app.util.ActivityUtils;
import app.util.GsonUtil;
import app.util.StringUtils;
import core.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRouter {
    /**
     * Keyed by a screen's simple class name; a plain static HashMap with no locking, shared by
     * every caller.
     */
    public static HashMap<String, ReqParamMap> paramMaps = new HashMap<>();

    /**
     * Uses the same simple-name key that getParams derives from the top activity.
     */
    public static void clearParams(Class cls) {
        String name = cls.getSimpleName();
        paramMaps.remove(name);
    }

    // The same entry points under the names that callers use.
    public static void route(Class cls) { clearParams(cls); }
    public static void dispatch(Class cls) { clearParams(cls); }
    public static void start(Class cls) { clearParams(cls); }
    public static void onActivityDestroyed(Class cls) { clearParams(cls); }
    public static void route(Object source, Object actionData, Object needReturn) { handleAction(source, actionData, needReturn); }
    public static void open(Object source, Object actionData, Object needReturn) { handleAction(source, actionData, needReturn); }
    public static void handle(Object source, Object actionData, Object needReturn) { handleAction(source, actionData, needReturn); }
    public static void dispatch(Object source, Object actionData, Object needReturn) { handleAction(source, actionData, needReturn); }
    public static boolean handleUrl(Context context, String url) { return openDeepLink(context, url); }
    public static ReqParamMap onActivityCreated(String pageName, JSONObject content) { return parseParams(pageName, content); }

    /**
     * Returns null when no activity is on top or nothing was registered for it.
     */
    public static HttpParams getParams(String resource) {
        Activity top = AppContext.getInstance().getTopActivity();
        String name = top != null ? top.getClass().getSimpleName() : null;
        return getParamsFor(name, resource);
    }

    public static HttpParams getParamsFor(String sourceName, String resource) {
        if (sourceName == null) return null;
        if (paramMaps == null) return null;
        if (paramMaps.get(sourceName) == null) return null;
        return paramMaps.get(sourceName).findParams(resource);
    }

    /**
     * source must be a Context or a Dialog and actionData must be non-null, else it returns
     * silently; every error inside is caught and logged, so nothing reaches the caller.
     */
    public static void handleAction(Object source, Object actionData, Object need_return) {
        if (source == null || actionData == null) return;
        Context ct;
        if (source instanceof Context) {
            ct = (Context) source;
        } else if (source instanceof Dialog) {
            ct = ((Dialog) source).getContext();
            // A dialog's context is usually a wrapper around its Activity; removing one wrapper
            // level gives the Activity that the casts in openActivity, openPartyDialog and
            // openShare require.
            if (ct instanceof ContextWrapper) {
                ct = ((ContextWrapper) ct).getBaseContext();
            }
        } else {
            return;
        }

        try {
            String jsondata;
            if (actionData instanceof String) {
                jsondata = (String) actionData;
            } else {
                jsondata = GsonUtil.toJson(actionData);
            }

            JSONObject jb = new JSONObject(jsondata);
            Log.i("action", jb.toString());
            // type and param are both required: a missing one throws JSONException, which is
            // caught below, and no action runs.
            String actionType = jb.getString("type");
            JSONObject actionParam = jb.getJSONObject("param");
            // Only the exact string "0" closes the source after the action; when the key is absent
            // it defaults to "1". Example: type h5 with param {"url":"...","returnHTML":"0"} opens
            // the page and then finishes the calling Activity.
            String returnFlag = actionParam.has("returnHTML") ? actionParam.getString("returnHTML") : "1";
            // An unknown type runs no action, but the close check below still applies.
            switch (actionType) {
                case "toIndex":
                    goToIndex();
                    break;
                case "h5":
                    openWeb(ct, actionParam);
                    break;
                case "view":
                    openActivity(ct, actionParam, need_return);
                    break;
                case "party":
                    openPartyDialog(ct, actionParam);
                    break;
                case "share":
                    openShare(ct, actionParam);
                    break;
                case "logout":
                    logoutUser();
                    break;
            }
            // Runs after the new screen was started; it tests the original source, so a Dialog
            // source is dismissed rather than its Activity finished.
            if (returnFlag.equals("0")) {
                if (source instanceof Activity) {
                    ((Activity) source).finish();
                } else if (source instanceof Dialog) {
                    ((Dialog) source).dismiss();
                }
            }
        } catch (Exception e) {
            Log.v("tag", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Only URLs with this scheme prefix are handled, by sending them as ACTION_VIEW data to
     * LoadingActivity; anything else returns false and starts nothing.
     */
    public static boolean openDeepLink(Context context, String url) {
        if (url.startsWith("lantavo://")) {
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private static void logoutUser() {
        ActivityUtils.restartApp();

    }

    /**
     * Copies each top-level key into an extra, choosing the putExtra overload by the value's
     * runtime type.
     */
    private static void putExtras(Intent ints, JSONObject native_params) {
        if (native_params == null) return;
        if (native_params.length() <= 0) return;

        Iterator<String> iter = native_params.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            try {
                Object value;
                value = native_params.get(key);
                if (value instanceof Boolean)
                    ints.putExtra(key, (boolean) value);
                else if (value instanceof Integer)
                    ints.putExtra(key, (int) value);
                else if (value instanceof Double) {
                    // Whole doubles become int extras: 3.0 is stored as 3 and 2.5 stays a double.
                    // 3e10 casts to 2147483647, fails the comparison and also stays a double.
                    int x = (int) (double) value;
                    if (x == (double) value) {
                        ints.putExtra(key, x);
                    } else {
                        ints.putExtra(key, (double) value);
                    }
                } else if (value instanceof String)
                    ints.putExtra(key, (String) value);
                else if (value instanceof JSONObject) {
                    // Nested objects travel as JSON text; Long, JSONArray and JSONObject.NULL
                    // values add no extra.
                    ints.putExtra(key, value.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each key of content must map to an array of {key, value} objects, and each array becomes one
     * HttpParams group. For example, {"list":[{"key":"page","value":"1"}]} yields group list with
     * page=1. A key whose value is not an array is logged and skipped; missing key or value fields
     * become empty strings.
     */
    public static ReqParamMap parseParams(String pageName, JSONObject content) {
        Iterator iter;
        ReqParamMap map = null;
        if (content != null) {
            iter = content.keys();
            map = new ReqParamMap();
            while (iter.hasNext()) {
                String key = iter.next().toString();
                try {
                    JSONArray record = content.getJSONArray(key);
                    HttpParams pms = new HttpParams();
                    for (int i = 0; i < record.length(); i++) {
                        pms.put(record.getJSONObject(i).optString("key"), record.getJSONObject(i).optString("value"));
                    }
                    map.put(key, pms);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
        // Always replaces the earlier entry for pageName, even with a null map when content is
        // null, so later lookups for that page return null.
        paramMaps.put(pageName, map);

        return map;
    }

    /**
     * Finishes every activity except MainActivity, then selects tab 0 if a MainActivity remains on
     * top; nothing new is started.
     */
    private static void goToIndex() {
        AppContext.getInstance().finishAllExcept(MainActivity.class);
        Activity act = AppContext.getInstance().getTopActivity();
        if (act != null) {
            if (act instanceof MainActivity)
                ((MainActivity) act).showTab(0);
        }
        Log.w("dddddd", AppContext.getInstance().getActivityStack().size() + "_");
    }

    /**
     * Resolves androidClassName inside the package of the imported activities; an empty name or an
     * unknown class starts nothing. reqParam goes as one JSON string extra and androidNativeParam
     * as separate extras. ct must be an Activity for the startActivityForResult casts.
     */
    private static void openActivity(Context ct, JSONObject actionParam, Object need_return) throws JSONException {
        JSONObject reqParam, nativeParam;
        if (actionParam.has("reqParam"))
            reqParam = actionParam.getJSONObject("reqParam");
        else
            reqParam = new JSONObject();

        if (actionParam.has("androidNativeParam"))
            nativeParam = actionParam.getJSONObject("androidNativeParam");
        else
            nativeParam = new JSONObject();
        String className;
        if (actionParam.has("androidClassName"))
            className = actionParam.getString("androidClassName");
        else
            className = "";
        if (StringUtils.isEmpty(className))
            return;
        Class targetClass;
        try {
            targetClass = Class.forName("com.lantavo.mvp.view.activity." + className);
        } catch (ClassNotFoundException e) {
            Log.e("erro", e.toString());
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(ct, targetClass);
        if (reqParam != null) {
            if (reqParam.length() > 0) {
                intent.putExtra("reqData", reqParam.toString());
            }
        }
        putExtras(intent, nativeParam);
        // Request codes: "loginHandler" gives 1, any other String gives 999, an Integer gives its
        // own value, and null or anything else gives 999.
        if (need_return != null) {
            if (need_return instanceof String) {
                if (need_return.equals("loginHandler")) {
                    ((Activity) ct).startActivityForResult(intent, 1);
                } else {
                    ((Activity) ct).startActivityForResult(intent, 999);
                }
            } else if (need_return instanceof Integer) {
                ((Activity) ct).startActivityForResult(intent, Integer.parseInt(need_return.toString()));
            } else {
                ((Activity) ct).startActivityForResult(intent, 999);
            }
        } else {
            ((Activity) ct).startActivityForResult(intent, 999);
        }
    }

    private static void openPartyDialog(Context ct, JSONObject actionParam) throws JSONException {
        // Requires partyUrl; a finishing Activity gets no dialog, since adding a window to a
        // finishing Activity can fail.
        if (actionParam.has("partyUrl") && ct != null) {
            if (!((Activity) ct).isFinishing()) {
                WebDialog wd = new WebDialog((Activity) ct, actionParam.getString("partyUrl"));
                wd.show();
            }
        }
    }

    /**
     * Builds platform-code-to-content entries from shareMap. Empty member objects are skipped, and
     * absent fields become empty strings except path, which stays null.
     */
    private static void openShare(Context ct, JSONObject actionParam) {
        try {
            HashMap<Integer, OnekeyShareInfo> shareInfoHashMap = new HashMap<>();
            JSONObject customSharePlatforms = actionParam.getJSONObject("shareMap");
            Iterator<String> it = customSharePlatforms.keys();
            while (it.hasNext()) {
                String key = it.next();
                JSONObject memberJson = customSharePlatforms.getJSONObject(key);
                OnekeyShareInfo bean = new OnekeyShareInfo();
                if (memberJson != null) {
                    if (memberJson.length() > 0) {
                        bean.setTitle(memberJson.has("title") ? memberJson.getString("title") : "");
                        bean.setContent(memberJson.has("content") ? memberJson.getString("content") : "");
                        bean.setImgUrl(memberJson.has("imageUrl") ? memberJson.getString("imageUrl") : "");
                        bean.setUrl(memberJson.has("shareUrl") ? memberJson.getString("shareUrl") : "");
                        bean.setCallBackParam(memberJson.has("callBackParam") ? memberJson.getString("callBackParam") : "");
                        bean.setPath(memberJson.has("path") ? memberJson.getString("path") : null);
                        // A non-numeric key throws NumberFormatException, which the catch below
                        // swallows, so no ShareDialog is built.
                        shareInfoHashMap.put(Integer.valueOf(key), bean);
                    }
                }

            }
            new ShareDialog((Activity) ct, shareInfoHashMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing url, showNativeTitle and shareUrl become empty strings, and close defaults to true;
     * startActivity is used, so no result comes back.
     */
    private static void openWeb(Context ct, JSONObject actionParam) throws JSONException {
        Intent intent = new Intent(ct, WebActivity.class);
        intent.putExtra("url", actionParam.optString("url"));
        intent.putExtra("showNativeTitle", actionParam.optString("showNativeTitle"));
        intent.putExtra("close", actionParam.optBoolean("close", true));
        intent.putExtra("shareUrl", actionParam.optString("shareUrl"));
        ct.startActivity(intent);
    }

}
