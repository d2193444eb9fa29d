/*
 * Keeps one Toast built on the application context and reuses it, so a new message replaces the
 * text of the current toast instead of queueing another. Only the first call's duration takes
 * effect; later calls change just the text.
 */
package com.lantavo.activity.ui;

import android.widget.Toast;

import com.lantavo.activity.MyApplication;

public class MyToast {

	private static Toast myToast;

	public static void makeText(String msg, int time) {
		if (myToast == null) {
			myToast = Toast
					.makeText(MyApplication.getInstance(), msg, time);
		} else {
			myToast.setText(msg);
		}
		myToast.show();
	}

	public static void makeText(int resource, int time) {
		if (myToast == null) {
			myToast = Toast.makeText(MyApplication.getInstance(), resource,
					time);
		} else {
			myToast.setText(resource);
		}
		myToast.show();
	}

	public static void makeText(int resource) {
		if (myToast == null) {
			myToast = Toast.makeText(MyApplication.getInstance(), resource,
					Toast.LENGTH_SHORT);
		} else {
			myToast.setText(resource);
		}
		myToast.show();
	}

	public static void makeText(String msg) {
		// Null or empty messages are ignored entirely, so no toast is created, changed or shown.
		if (msg == null || msg.length() <= 0) {
		} else {
			if (myToast == null) {
				myToast = Toast.makeText(MyApplication.getInstance(), msg,
						Toast.LENGTH_SHORT);
			} else {
				myToast.setText(msg);
			}
			if (msg != null && !msg.equals("")) {
				myToast.show();
			}
		}
	}
	
	public static void cancel(){
		if(myToast!=null){
			myToast.cancel();
		}
	}

}
