package com.lantavo.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * JSON text to objects (Gson).
 */
public final class JsonUtil {

    private JsonUtil() {
    }

    /**
     * The object the JSON describes, or null when the text is no valid JSON for the type.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }
}
