/*
 * Holds one available app update and builds a dialog offering three choices: download through
 * UpdateService, open the Play Store listing in WebActivity, or postpone. The three-argument
 * constructor takes its context from the last entry of BaseActivity.activityList, so at least one
 * activity must be registered before it is used.
 */
package com.lantavo.activity.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lantavo.activity.BaseActivity;
import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.WebActivity;
import com.lantavo.activity.service.UpdateService;
import com.lantavo.activity.ui.DialogUpdate;
import com.lantavo.activity.ui.MyToast;

public class UpdateVersion {
	private Context mContext;
	public String versionName;
	public String updateUrl;
	public String note;
	private Dialog mDownloadDialog;
	private ProgressBar mProgress;
	private int progress;
	private int length;
	private DialogUpdate myDialogUpdate;
	private TextView textView;
	private String mSavePath;
	private int count;

	public UpdateVersion(Context context, String versionName,
			String updateUrl, String note) {
		mContext = context;
		this.versionName = versionName;
		this.updateUrl = updateUrl;
		this.note = note;
	}

	public UpdateVersion(String versionName, String updateUrl, String note) {
		// size() - 1 selects the most recently added activity; an empty list throws
		// IndexOutOfBoundsException.
		mContext = BaseActivity.activityList.get(BaseActivity.activityList
				.size() - 1);
		this.versionName = versionName;
		this.updateUrl = updateUrl;
		this.note = note;
	}

	public void showNoticeDialog() {
		myDialogUpdate = new DialogUpdate(mContext, R.style.MyDialog);
		myDialogUpdate.getbtn0().setText(R.string.update_download_official);
		myDialogUpdate.getbtn1().setText(R.string.update_download_googleplay);
		myDialogUpdate.getbtn2().setText(R.string.update_download_nexttime);
		// Only three of the four buttons are used, so the fourth is hidden.
		myDialogUpdate.getbtn3().setVisibility(View.GONE);
		myDialogUpdate.gettv_title().setText(
				mContext.getString(R.string.update_new_versionName)
						+ versionName);

		myDialogUpdate.setbtn0Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDialogUpdate.dismiss();
				MyToast.makeText("正在下载");
				// The download runs in UpdateService, which receives the URL and version name as
				// the extras updateUrl and versionName.
				Intent intent = new Intent(mContext, UpdateService.class);
				intent.putExtra("updateUrl", updateUrl);
				intent.putExtra("versionName", versionName);
				mContext.startService(intent);
			}
		});
		myDialogUpdate.setbtn1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The store page opens inside WebActivity and mContext is then cast to Activity
				// and finished, so this button requires mContext to be an Activity.
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("url",
						"https://play.google.com/store/apps/details?id=com.lantavo.activity");
				intent.putExtra("title", "Google Play");
				mContext.startActivity(intent);
				((Activity) mContext).finish();
				myDialogUpdate.dismiss();
			}
		});
		myDialogUpdate.setbtn2Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Postponing only closes the dialog; nothing is recorded here.
				myDialogUpdate.dismiss();
			}

		});
	}

}
