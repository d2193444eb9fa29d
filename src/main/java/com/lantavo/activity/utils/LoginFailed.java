/*
 * Ends the session and sends the user to the login screen. logout marks the stored guest as not
 * logged in and broadcasts so visible screens update. login does that first, then starts
 * LoginActivity from the newest tracked activity, or from the application when none is tracked.
 */
package com.lantavo.activity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lantavo.activity.BaseActivity;
import com.lantavo.activity.LoginActivity;
import com.lantavo.activity.MyApplication;

/**
 * The older screens' login guard: used when nobody is logged in, when the server answers that
 * the session needs a new login (needLogin), and when the user agreement is declined.
 */
public class LoginFailed {

	/**
	 * Ends the stored login and opens LoginActivity over the screen on top.
	 */
	public static void login() {
		// Runs first so the guest is already marked logged out when the login screen opens.
		logout();
		Context context = MyApplication.getInstance();
		if (!BaseActivity.activityList.isEmpty()) {
			// The last element of BaseActivity.activityList is treated as the screen on top, so
			// the login screen opens within that screen's task.
			context = BaseActivity.activityList.get(BaseActivity.activityList.size() - 1);
		}
		Intent intent = new Intent(context, LoginActivity.class);
		if (!(context instanceof Activity)) {
			// Starting an activity from a non-Activity context such as the application requires
			// FLAG_ACTIVITY_NEW_TASK, or Android throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Marks the stored guest as logged out and tells the screens (the "com.lantavo.activity.hide"
	 * broadcast that FragmentUser listens to).
	 */
	public static void logout() {
		MyApplication.getGuestInfo().setIslogin(MyApplication.db, false);
		MyApplication.getInstance().sendBroadcast(new Intent("com.lantavo.activity.hide"));
	}
}
