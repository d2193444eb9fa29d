/*
 * Forwards the login check, the login screen and the current UserInfo to ActivityUtils, and hides
 * the top screen's keyboard through KeyboardUtils. getUser and getUserInfo make the same call, so
 * either gives the same result.
 */
package com.lantavo.util;

import com.lantavo.mvp.model.bean.UserInfo;

import app.util.ActivityUtils;
import app.util.KeyboardUtils;
import core.AppContext;

/**
 * The signed-in user and the way to the login screen, for the older screens (see
 * {@link ActivityUtils}).
 */
public final class LoadingUtil {

    private LoadingUtil() {
    }

    public static boolean isLoggedIn() {
        return ActivityUtils.isLoggedIn();
    }

    public static void startLogin() {
        ActivityUtils.goLogin();
    }

    public static UserInfo getUser() {
        return ActivityUtils.getUserInfo();
    }

    public static UserInfo getUserInfo() {
        return ActivityUtils.getUserInfo();
    }

    /**
     * Puts the soft keyboard of the screen on top away once a form has been sent.
     */
    public static void hide() {
        // The target is whatever AppContext reports as the top activity at call time;
        // NotificationClickReceiver checks that value for null.
        KeyboardUtils.hideKeyboard(AppContext.getInstance().getTopActivity());
    }
}
