/*
 * Static helper that writes the signed-in user's password flag through ActivityUtils; the private
 * constructor means it is never instantiated.
 */
package com.lantavo.common;

import app.util.ActivityUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Settings kept on the signed-in user (see {@link ActivityUtils}).
 */
public final class UserSettings {

    private UserSettings() {
    }

    /**
     * Records whether the signed-in user has a login password (the user's "hasPwd", "1" or "0").
     * Does nothing while signed out, so no user is stored by it.
     */
    public static void setPasswordSet(boolean set) {
        if (!ActivityUtils.isLoggedIn()) {
            return;
        }
        try {
            // The object carries only this one key, for example {"hasPwd":"1"} when set is true
            // and {"hasPwd":"0"} when it is false.
            JSONObject info = new JSONObject();
            info.put("hasPwd", set ? "1" : "0");
            ActivityUtils.saveUserInfo(info);
        } catch (JSONException e) {
            // When put throws, the trace is printed and saveUserInfo is never reached, so the
            // stored flag stays as it was.
            e.printStackTrace();
        }
    }
}
