/* Stand-in for ShareSDK (not served by Maven Central): only the members this app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * The authorised account of one platform. It is empty until the platform has been authorised
 * (which in this stand-in happens only for an account a test registered with ShareSDK).
 */
public class PlatformDb {
    static final String KEY_USER_ID = "userID";
    static final String KEY_USER_NAME = "nickname";
    static final String KEY_USER_ICON = "icon";
    static final String KEY_UNION_ID = "unionid";

    private final HashMap<String, String> values = new HashMap<>();

    public String get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getUserName() {
        return get(KEY_USER_NAME);
    }

    public String getUserIcon() {
        return get(KEY_USER_ICON);
    }

    void put(String key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    void clear() {
        synchronized (values) {
            values.clear();
        }
    }
}
