/*
 * Both methods forward to ActivityUtils.needLogin and return exactly its result, so they are
 * interchangeable.
 */
package util;

import android.app.Activity;

import app.util.ActivityUtils;

/**
 * The login guard under the name some screens use (see {@link ActivityUtils#needLogin}).
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    public static boolean shouldIntercept(Activity activity) {
        return ActivityUtils.needLogin(activity);
    }

    public static boolean isInvalid(Activity activity) {
        return ActivityUtils.needLogin(activity);
    }
}
