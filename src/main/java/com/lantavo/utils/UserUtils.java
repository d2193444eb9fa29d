package com.lantavo.utils;

import app.util.ActivityUtils;

/**
 * Whether someone is signed in (see {@link ActivityUtils}).
 */
public final class UserUtils {

    private UserUtils() {
    }

    public static boolean isLogin() {
        return ActivityUtils.isLoggedIn();
    }
}
