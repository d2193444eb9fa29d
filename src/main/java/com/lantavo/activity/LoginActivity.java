/*
 * Signs a card user in with an ID and password, then moves them through agreement and real-name
 * steps before returning RESULT_OK to the caller. Text watchers from onCreate enable the login
 * button only while both fields hold text, and onStart and onPause reload and save the typed ID
 * through shared preferences. login posts the ID and the hashed password. On success it branches:
 * an unsigned agreement opens the web-view dialog, and a missing Chinese name opens
 * dialogInputName, which leads to dialogNameConfirm to post the name. Other buttons open password
 * recovery, card activation and a registration screen.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.android.pushservice.PushManager;
import com.lantavo.activity.db.DBUtil;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.ui.DialogEditor;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.ui.DialogNormalWithWebView;
import com.lantavo.activity.utils.BaiduPushUtils;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.LoginUtil;
import com.lantavo.activity.utils.Md5;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.mvp.view.activity.UserCardActivateActivity;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private EditText userid;
	private EditText userPassword;
	private Button btn_login;
	private SQLiteDatabase db;
	/**
	 * Passed as the file mode to both getSharedPreferences calls, so onStart and onPause open the
	 * same preference file the same way.
	 */
	private int MODE = 32768;
	private String dragoncode;
	private String password;
	private GuestInfo guestInfo;
	/**
	 * Built once in onCreate and reused by showDialog, which sets new listeners on its buttons
	 * every time it runs.
	 */
	public DialogNormalWithWebView dialog;
	boolean change = true;
	private String webViewUrl = "http://m.app.example/info/regInfo";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		userid = (EditText) findViewById(R.id.et_login_id, true);
		userPassword = (EditText) findViewById(R.id.et_login_password, true);
		btn_login = (Button) findViewById(R.id.btn_login, true);
		findViewById(R.id.tv_login_findpassword, true);
		findViewById(R.id.btn_register, true);
		findViewById(R.id.btn_card_activate, true);
		dialog = new DialogNormalWithWebView(this, webViewUrl);
		// Both watchers run the same two-field check, so the button follows the current pair
		// whichever field changes; clearing the password disables it even when the ID is filled.
		userid.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					public void afterTextChanged(Editable s) {
						if ((userid.getText().length() > 0) && (userPassword.getText().length() > 0)) {
							btn_login.setEnabled(true);
						} else {
							btn_login.setEnabled(false);
						}
					}
				});
		userPassword.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					public void afterTextChanged(Editable s) {
						if ((userid.getText().length() > 0) && (userPassword.getText().length() > 0)) {
							btn_login.setEnabled(true);
						} else {
							btn_login.setEnabled(false);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each case matches a view looked up in onCreate; any other id does nothing beyond the
		// base handler called above.
		switch (v.getId()) {
		case R.id.tv_login_findpassword:
			Intent intent = new Intent(LoginActivity.this,
					FindPsdActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_card_activate:
			Intent intent2 = new Intent(this, UserCardActivateActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_register:
			// This is the LoginActivity in the mvp package, a different class with the same simple
			// name, hence the fully qualified name.
			Intent intent3 = new Intent(this, com.lantavo.mvp.view.activity.LoginActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		SharedPreferences share = getSharedPreferences("loginInfoByPhone", MODE);
		// Setting the text fires the ID watcher; with the password still empty, the login button
		// ends up disabled.
		userid.setText(share.getString("cardnum", ""));
	}

	@Override
	public void onPause() {
		super.onPause();
		SharedPreferences share = getSharedPreferences("loginInfoByPhone", MODE);
		SharedPreferences.Editor editor = share.edit();
		// Runs on every pause, so the last typed ID is restored by onStart even if no login
		// succeeded; commit writes synchronously.
		editor.putString("cardnum", userid.getText().toString());
		editor.commit();
	}

	/**
	 * 龙腾卡用户登录方法
	 * 
	 */
	public void login() {
		dragoncode = userid.getText().toString();
		password = userPassword.getText().toString();

		if (dragoncode == null) {
			dragoncode = "";
		}

		// With either field empty the method returns silently with no message. Otherwise password
		// is overwritten with the Md5.MD5 result, so the request carries that value and never the
		// typed text.
		if (!"".equals(dragoncode) && !"".equals(password)) {
			password = Md5.MD5(password);
			String url = "https://m.app.example/VirtualCard-v4/login/index";
			RequestParams params = new RequestParams();
			params.addBodyParameter("username", dragoncode);
			params.addBodyParameter("password", password);

			// Only onSuccess is overridden here, so on any other outcome this screen stays open.
			MyHttpClient.post(url, params, new HttpCallBack() {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					// guestInfo is read from MyApplication only after setUserInfo has handled this
					// response.
					LoginUtil.setUserInfo(jsonObject);
					System.out.println("---MyApplication---->"+MyApplication.getGuestInfo().getAgreementFlag());
					System.out.println("jsonObject---------->"+jsonObject.toString());
					db = DBUtil.getInstance(LoginActivity.this).getRDatabase();
					guestInfo = MyApplication.getGuestInfo();
					Update.updateDragoncard(false);
					PushManager.startWork(getApplicationContext(),0,BaiduPushUtils.getMetaValue(LoginActivity.this, "api_key"));
					// Three outcomes: flag "0" opens the agreement dialog; an empty Chinese name
					// opens the name dialog; otherwise RESULT_OK and finish. If isLogin is false
					// nothing happens and the screen stays.
					if (MyApplication.isLogin()) {
						if (guestInfo.getAgreementFlag().equals("0")) {// 未签约
							showDialog();
						} else {// 已签约
							if (TextUtils.isEmpty(guestInfo.getChineseName())) {
								dialogInputName();
							} else {
								setResult(RESULT_OK);
								finish();
							}
						}
					}
				}
			});
		}
	}

	/*-------------------------- 协议签约------------------------ */
	private void showDialog() {
		// The guard avoids a second show, but the listeners below are replaced on each call.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		dialog.btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After recording acceptance this follows the same name check as the signed branch
				// in login.
				Update.changeProvisionState(LoginActivity.this);
				dialog.dismiss();
				if (TextUtils.isEmpty(guestInfo.getChineseName())) {
					dialogInputName();
				} else {
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		dialog.btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Declining logs the session out and finishes without setResult, so the caller
				// gets the default RESULT_CANCELED.
				LoginFailed.logout();
				finish();
			}
		});
	}
	/*-------------------------- 姓名信息------------------------ */
	private void dialogInputName() {
		final DialogEditor dialogEditor = new DialogEditor(LoginActivity.this);
		// Neither back nor outside touches close it, so the user must press one of its two
		// buttons.
		dialogEditor.setCancelable(false);
		dialogEditor.setCanceledOnTouchOutside(false);
		GuestInfo guestInfo = MyApplication.getGuestInfo();
		// An existing name is shown and the editor is locked so it cannot be changed.
		if (!TextUtils.isEmpty(guestInfo.getChineseName())) {
			dialogEditor.getEditor().setText(guestInfo.getChineseName());
			dialogEditor.getEditor().setEnabled(false);
		}
		dialogEditor.getTitle().setText(R.string.dialog_notice_wx);
		dialogEditor.getContent().setText(R.string.dialog_input_realname);
		dialogEditor.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = dialogEditor.getEditor().getText().toString()
						.trim();
				// The confirm dialog gets this editor so its cancel button can show the editor
				// again after it is dismissed here.
				dialogNameConfirm(dialogEditor, name);
				dialogEditor.dismiss();
			}
		});

		dialogEditor.getBtnCancel().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogEditor.dismiss();
						// Skipping the name still returns RESULT_OK, the same as a completed
						// login.
						setResult(RESULT_OK);
						finish();
					}
				});

		dialogEditor.getEditor().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// OK is enabled only for text that is non-empty after trimming, so "  " keeps it
				// disabled.
				if (!TextUtils.isEmpty(dialogEditor.getEditor().getText()
						.toString().trim())) {
					dialogEditor.getBtnOk().setEnabled(true);
				} else {
					dialogEditor.getBtnOk().setEnabled(false);
				}
			}
		});
	}

	private void dialogNameConfirm(final DialogEditor dialogEditor, final String name) {
		final DialogNormal dialog = new DialogNormal(LoginActivity.this);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getTitle().setText(R.string.dialog_notice_wx);
		// The trimmed name is formatted into the confirmation text so the user sees exactly what
		// will be sent.
		dialog.getContent().setText(String.format(getString(R.string.dialog_input_realname_confirm), name));
		dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = "http://m.app.example/VirtualCard-v5/user/updateUserInfo";
				RequestParams params = new RequestParams();
				params.addBodyParameter("nameStr", name);
				// Only a successful update closes the dialog, refreshes user info and finishes;
				// otherwise the confirm dialog stays open.
				MyHttpClient.post(url, true, params, new HttpCallBack(true) {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						dialog.dismiss();
						// 获取新的用户信息
						Update.updateUserInfo(false);
						setResult(RESULT_OK);
						finish();
					}
				});
			}
		});
		dialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling reopens the name editor so the user can correct the name; the null
				// check guards a caller that passes no editor.
				dialog.dismiss();
				if (dialogEditor != null) {
					dialogEditor.show();
				}
			}
		});
	}
}
