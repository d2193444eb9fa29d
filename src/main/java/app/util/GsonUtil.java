package app.util;

import android.util.Log;

import com.lantavo.widget.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public final class GsonUtil {
    private static String TAG = "GsonUtil";

    /**
     * Any parse error shows a toast and returns null, so callers must check the result.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        Gson gson = getGson();
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToastText("\u6570\u636e\u89e3\u6790\u5931\u8d25");
            Log.w(TAG, e.toString());
            return null;
        }
    }

    private static Gson getGson() {
        // serializeNulls makes toJson write null fields explicitly instead of omitting them.
        return new GsonBuilder().serializeNulls().create();
    }

    public static <T> String toJson(T o) {
        return getGson().toJson(o);
    }
}
