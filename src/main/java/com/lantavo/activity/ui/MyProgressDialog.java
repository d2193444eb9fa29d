/*
 * Wraps a loading dialog built from a layout with one message line, which starts out
 * non-cancelable. showDialog shows it and starts two background threads from the same moment.
 * After 3 seconds the first makes the dialog cancelable. After 57 seconds the second calls
 * dismiss. dismissDialog can close it earlier.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;

public class MyProgressDialog {

	private Dialog myDialog = null;

	public MyProgressDialog(Context context, String msg) {
		myDialog = createLoadingDialog(context, msg);
		// Touches outside never close it, and with setCancelable(false) from createLoadingDialog
		// the back key cannot close it either until the first timer runs.
		myDialog.setCanceledOnTouchOutside(false);
	}

	public void showDialog() {
		try {
			myDialog.show();
		} catch (Exception e) {
			// If show throws, neither timer thread is started.
			return;
		}
		new Thread() {
			public void run() {
				try {
					sleep(3000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 设置可以手动取消对话
					myDialog.setCancelable(true);
				}
			};
		}.start();
		new Thread() {
			public void run() {
				try {
					sleep(57000);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 超时后自动关闭Dialog
					myDialog.dismiss();
				}
			};
		}.start();
	}

	public void dismissDialog() {
		// Only a dialog that is currently showing is dismissed, and any exception from dismiss is
		// swallowed.
		if (myDialog != null && myDialog.isShowing()) {
			try {
				myDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 得到自定义的progressDialog
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// Only null falls back to the app's loading string; an empty string is shown as an empty
		// line.
		if (null == msg) {
			msg = context.getString(R.string.dialog_warning_loading);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		return loadingDialog;
	}
}
