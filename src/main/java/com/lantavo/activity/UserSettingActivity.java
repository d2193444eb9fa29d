/*
 * Shows account settings: buttons open the profile, phone and password screens, a dialog switches
 * the app between two languages, and a logout button clears the stored login flag. The login-only
 * layout and the logout button are shown only when MyApplication reports a logged-in user.
 * Confirming a language closes the activities held in activityList except its last entry, then
 * restarts at MainActivity so screens are rebuilt in the new language.
 */
package com.lantavo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.Languages;

public class UserSettingActivity extends BaseActivity {

	private GuestInfo guestInfo;
	
	/**
	 * Index of the chosen language in the dialog: 0 for the first item (simplified), 1 for the
	 * second (traditional). It is reset from Url.LANG each time the dialog opens.
	 */
	private int lang_id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);

		findViewById(R.id.btn_user_alterinfo, true);
		findViewById(R.id.btn_user_alterpassword, true);
		findViewById(R.id.btn_user_language, true);
		findViewById(R.id.btn_user_alterphone, true);
		// 根据登录状态显示不同的布局
		guestInfo = MyApplication.getGuestInfo();
		if(MyApplication.isLogin()){
			findViewById(R.id.layout_user_login).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_user_loginout, true).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.layout_user_login).setVisibility(View.GONE);
			findViewById(R.id.btn_user_loginout, true).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_user_alterinfo:
		{
			Intent intent = new Intent(this, UserInfoActivity.class);
			startActivity(intent);
		} break;
		case R.id.btn_user_alterphone:
		{
			Intent intent = new Intent(this, UserPhoneAlterActivity.class);
			startActivity(intent);
		} break;
		case R.id.btn_user_alterpassword:
		{
			Intent intent = new Intent(this, UserPasswordAlterActivity.class);
			startActivity(intent);
		} break;
		case R.id.btn_user_language:
		{
			chooseLanguage();
		} break;
		case R.id.btn_user_loginout:
		{
			// Logout marks the cached guest as logged out in the database, broadcasts the hide
			// action to any registered receivers, then closes this screen.
			guestInfo.setIslogin(MyApplication.db, false);
			Intent sendIntent = new Intent("com.lantavo.activity.hide");
			sendBroadcast(sendIntent);
			finish();
		}break;
		default:
			break;
		}
	}
	
	private void chooseLanguage() {
		// Preselects the current language: "TW" maps to index 1 and any other value to 0, so the
		// checked radio matches the item order below.
		if(Url.LANG.equals("TW")) {
			lang_id = 1;
		} else {
			lang_id = 0;
		}
		final String[] item = {getString(R.string.user_language_cn), getString(R.string.user_language_tw)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.user_language_title));
		builder.setSingleChoiceItems(item, lang_id, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					lang_id = 0;	//简体
					break;
				case 1:
					lang_id = 1;	//繁体
					break;
				default:
					break;
				}
			}
		});
		builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Languages.setAppLanguage(UserSettingActivity.this, lang_id);
				int size = activityList.size();
				// Stops before the last entry because the bound is size - 1; with three entries
				// only indexes 0 and 1 are finished.
				for (int i = 0; i < size - 1; i++) {
					activityList.get(i).finish();
				}
				Intent intent = new Intent(UserSettingActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.create().show();
	}
}
