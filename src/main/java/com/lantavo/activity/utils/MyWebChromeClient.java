/*
 * Makes page JavaScript alert() and confirm() calls show as native AlertDialogs.
 */
package com.lantavo.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the older web screens: shows the page's JavaScript alerts and confirms as
 * native dialogs of the hosting screen.
 */
public class MyWebChromeClient extends WebChromeClient {
	/**
	 * Must be an Activity for AlertDialog.Builder to show its window.
	 */
	private Context context;

	public MyWebChromeClient(Context context) {
		this.context = context;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
		// Not cancelable, so the user cannot dismiss the dialog without pressing a button, which
		// would leave the JsResult unanswered and the page waiting.
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				}).show();
		// Returning true tells the WebView the app handles the dialog, so it shows none itself and
		// waits for result.
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
		new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// cancel makes the page's confirm() return false, while the OK button
						// makes it return true.
						result.cancel();
					}
				}).show();
		return true;
	}
}
