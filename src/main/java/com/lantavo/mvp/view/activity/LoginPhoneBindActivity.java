/*
 * Binds a third-party account to a phone number: the platform type, uid, unionId and username
 * arrive as intent extras from the login screen, the user requests an SMS code and confirms, and
 * the presenter performs the bind. The result goes back to the caller as RESULT_OK without data
 * after the user is saved on success, or RESULT_OK with the server response in a data extra when a
 * failure carries tips.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.contract.PhoneBindView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.LoginPhoneBindPresenter;
import com.lantavo.ui.CountdownTextView;
import com.lantavo.widget.PhoneCodeView;

import app.util.ActivityUtils;

import org.json.JSONObject;

public class LoginPhoneBindActivity extends BaseActivity<LoginPhoneBindPresenter> implements PhoneBindView {

    private PhoneCodeView phoneView;
    private EditText codeEditText;
    private CountdownTextView codeCountdown;
    private Button confirmButton;

    private String bindType;
    private String bindUid;
    private String bindUnionId;
    private String bindUsername;

    @Override
    public LoginPhoneBindPresenter createPresenter() {
        return new LoginPhoneBindPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_login_phone_bind;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.login_bind_phone);

        codeEditText = (EditText) findViewById(R.id.ed_code);
        phoneView = (PhoneCodeView) findViewById(R.id.phoneView);
        codeCountdown = (CountdownTextView) findView(R.id.ct_code, true);
        confirmButton = (Button) findView(R.id.btn_ok, true);

        Intent intent = getIntent();
        bindType = intent.getStringExtra("type");
        bindUid = intent.getStringExtra("uid");
        bindUnionId = intent.getStringExtra("unionId");
        bindUsername = intent.getStringExtra("username");

        bindTextWatchers();
    }

    /**
     * One watcher serves both fields and rechecks both on any change, so the confirm button is
     * enabled only while the phone and the trimmed code are both non-empty.
     */
    private void bindTextWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (codeEditText.getText().toString().trim().length() > 0 && phoneView.getPhone().length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        };
        phoneView.getEdit().addTextChangedListener(textWatcher);
        codeEditText.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ct_code:
                // Asks the presenter for a code for the phone and the area code chosen in
                // phoneView.
                presenter.requestVerifyCode(phoneView.getPhone(), phoneView.getCode());
                break;
            case R.id.btn_ok:
                // The channel comes from the UMENG_CHANNEL manifest meta-data; if the package
                // lookup fails it stays null and is sent as null.
                String channel = null;
                try {
                    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    channel = ai.metaData.getString("UMENG_CHANNEL");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                presenter.bindUser(bindType, bindUid, bindUnionId, bindUsername, phoneView.getPhone(), phoneView.getCode(), codeEditText.getText().toString().trim(), channel);
                break;
        }
    }

    @Override
    public void onBindSuccess(JSONObject data) {
        // The user is saved here, so the login screen only has to finish its own login on
        // RESULT_OK without data.
        ActivityUtils.saveUser(data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBindFailed(JSONObject data) {
        // A failure without tipsType leaves this screen open; with it, the response is returned
        // for the login screen to show.
        if (data.has("tipsType")) {
            Intent intent = new Intent();
            intent.putExtra("data", data.toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void resetCountdown() {
        // Starts the countdown on the code button.
        codeCountdown.startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep running after the screen is destroyed.
        codeCountdown.stopCountdown();
    }
}
