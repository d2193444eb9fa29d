/*
 * Funnels HttpCallBack's two failure paths into a single onFailure(Exception, String): a transport
 * error, after the parent has handled it, and a refused reply, with its note. Subclasses override
 * that one method to react to either kind.
 */
package com.lantavo.deprecated.http;

import android.util.Log;

import com.lantavo.activity.utils.HttpCallBack;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONObject;

/**
 * Reply handler of HttpRequest. The reply is decoded and checked by HttpCallBack: state "11"
 * reaches onSuccess(JSONObject), a reply asking for login opens the login screen, and any other
 * reply, like a request that failed on the way, reaches onFailure(Exception, String).
 */
public abstract class HttpCallback extends HttpCallBack {

	/** Shows the progress dialog until the reply arrives. */
	public HttpCallback() {
		super();
	}

	public HttpCallback(boolean showDialog) {
		super(showDialog);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		// Dismisses the dialog and logs the message.
		super.onFailure(error, msg);
		// The cast selects the Exception overload below; without it the call would pick this same
		// method and recurse.
		onFailure((Exception) error, msg);
	}

	/**
	 * A reply whose state is not "11"; its note (already shown as a toast) is the message.
	 */
	@Override
	public void onFailure(JSONObject result) {
		// With null as the fallback, a reply lacking note gives null both as the exception message
		// and as msg.
		String note = result.optString("note", null);
		onFailure(new Exception(note), note);
	}

	/**
	 * Called when the request failed or the server refused it; only logs by default.
	 */
	public void onFailure(Exception error, String msg) {
		// String.valueOf turns a null message into the text "null" before it is logged.
		Log.i("HttpCallback", String.valueOf(msg));
	}
}
