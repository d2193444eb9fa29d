/*
 * Keeps screenshot unlock records in the screenShot preferences file. It stores a set of pending
 * local entries as JSON strings, plus the last server response under a separate key. saveLocal
 * adds an entry with the user id, location, code and timestamp, getLocalJsonByUser pulls one
 * user's entries out as a JSON array, and clearLocal drops them all. isUnderLimit combines the
 * stored server response with the pending count to decide whether another unlock is allowed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AnalyticsTracker;
import core.AppContext;

public class ScreenShotStore {

    static String prefsName = "screenShot";
    static String localDataKey = "data_local";
    static String serverDataKey = "data_server";

    public static void clearLocal() {
        Context ctx = AppContext.getInstance().getContext();
        SharedPreferences preferences = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        // Writing a null set removes the key, so later reads fall back to their defaults.
        edit.putStringSet(localDataKey, null);
        edit.commit();
    }

    public static String getLocalJsonByUser(String userId) {
        Context ctx = AppContext.getInstance().getContext();
        SharedPreferences preferences = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        Set<String> localData = preferences.getStringSet(localDataKey, null);
        JSONArray jsonArray = new JSONArray();
        if (localData != null) {
            for (String json : localData) {
                try {
                    JSONObject jo = new JSONObject(json.toString());
                    // Entries from other users, or without a userId, are left out, and userId is
                    // stripped from each returned object.
                    if (jo.has("userId") && userId.equals(jo.getString("userId"))) {
                        jo.remove("userId");
                        jsonArray.put(jo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

        // With no match the result is the string [] rather than null.
        return jsonArray.toString();
    }

    private static int localCount() {
        Context ctx = AppContext.getInstance().getContext();
        SharedPreferences preferences = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        // A missing key counts as zero pending entries.
        Set<String> localData = preferences.getStringSet(localDataKey, new TreeSet<String>());
        if (localData == null) {
            return 0;
        }
        return localData.size();
    }

    /**
     * 服务器返回的解锁数量+本地待上传的数量>3时不允许继续解锁
     */
    public static boolean isUnderLimit() {

        Context ctx = AppContext.getInstance().getContext();
        SharedPreferences preferences = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
        String serverDataString = preferences.getString(serverDataKey, null);
        int lock = 0;
        int num = 0;

        if (serverDataString != null) {
            try {
                JSONObject jo = new JSONObject(serverDataString);
                // The server response must carry integer lock and num fields. If either is missing
                // or the text is not JSON, both fall back to zero and only the local count
                // decides.
                lock = jo.getInt("lock");
                num = jo.getInt("num");
            } catch (JSONException e) {
                e.printStackTrace();
                lock = 0;
                num = 0;
            }
        }

        // Example: num 2 with 2 pending local entries gives 4, which is over 3, so the method
        // returns false. A server lock of 1 returns false whatever the counts.
        if (num + localCount() > 3) {
            lock = 1;
        }

        return lock == 0;
    }

    public static void saveLocal(String dragoncode, String userId) {

        long currentTimeMillis = System.currentTimeMillis();
        String shotTimestamp = currentTimeMillis + "";


        JSONObject jo = new JSONObject();
        try {
            jo.put("userId", userId);
            // If any put fails, the partly built entry is still stored below.
            jo.put("latitude", LocationStore.getLatitude());
            jo.put("longitude", LocationStore.getLongitude());
            jo.put("dragoncode", dragoncode);
            jo.put("shotTimestamp", shotTimestamp);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Context ctx = AppContext.getInstance().getContext();
        SharedPreferences preferences = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        // 不能直接修改 getStringSet 返回的集合，先复制一份
        Set<String> stringSet = new TreeSet<String>(preferences.getStringSet(localDataKey, new TreeSet<String>()));
        // Because this is a set, an entry identical in every field to an existing one is stored
        // only once. The millisecond timestamp usually keeps entries distinct.
        stringSet.add(jo.toString());

        SharedPreferences.Editor edit = preferences.edit();
        edit.putStringSet(localDataKey, stringSet);
        // commit is synchronous, so the entry is saved before AnalyticsTracker.sync runs.
        edit.commit();
        AnalyticsTracker.sync();
    }

    public static void saveServerData(String resData) {
        Context ctx = AppContext.getInstance().getContext();
        SharedPreferences preferences = ctx.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        // Stored as given; isUnderLimit parses it again on each call.
        edit.putString(serverDataKey, resData);
        edit.commit();
    }

}
