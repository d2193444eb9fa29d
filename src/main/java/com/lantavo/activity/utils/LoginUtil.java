/*
 * Saves a server user object as the logged-in user, reloads the in-memory guest from the database,
 * and then sets the agreement flag on the reloaded guest. The old guest is captured first, so
 * missing fields fall back to the previous session.
 */
package com.lantavo.activity.utils;

import com.lantavo.activity.MyApplication;
import com.lantavo.activity.db.UserDataBaseHelper;
import com.lantavo.activity.entity.GuestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the user the server sends (after login, and when it is read again) as the logged-in
 * guest: the reply goes to the user table (alldata, islogin "1") in the "userId" layout that
 * MyApplication.getGuestInfo reads back.
 */
public class LoginUtil {

	/**
	 * A reply without userId or sessionId keeps the ones of the current guest; one without
	 * agreementFlag keeps the current flag.
	 */
	public static void setUserInfo(JSONObject jsonObject) {
		// Taken before setGuestInfo replaces it, so the fallbacks below still read the previous
		// session's values.
		GuestInfo current = MyApplication.getGuestInfo();
		try {
			// Copying through toString means the put and remove calls below never change the
			// caller's object.
			JSONObject user = new JSONObject(jsonObject.toString());
			if (!user.has("userId") && current.getUserId() != null) {
				user.put("userId", current.getUserId());
			}
			if (!user.has("sessionId") && current.getSessionId() != null) {
				user.put("sessionId", current.getSessionId());
			}
			// These two fields are not kept in the stored user record.
			user.remove("state");
			user.remove("note");
			UserDataBaseHelper.insert(MyApplication.db, user.toString());
			// Insert comes before marking islogin "1", so the flag lands on the record just
			// written.
			UserDataBaseHelper.updateIsLogin(MyApplication.db, "1");

			// A fresh guest makes getGuestInfo read the stored record again.
			MyApplication.setGuestInfo(new GuestInfo());
			GuestInfo guestInfo = MyApplication.getGuestInfo();
			// getString throws when agreementFlag holds no value. That JSONException is caught
			// below after the record is already saved.
			guestInfo.setAgreementFlag(user.has("agreementFlag") ? user
					.getString("agreementFlag") : current.getAgreementFlag());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
