/*
 * Runs the verification step before a phone or password change. Two Intent extras steer it.
 * showView picks between an SMS-code form ("phone") and a current-password form (anything else).
 * updateType ("phone" or anything else) picks the titles, the value sent to the presenter and the
 * next screen. In code mode a code is requested as soon as the screen opens. When the presenter
 * accepts the input, showNextStep opens the next screen with the returned key, while presenter
 * callbacks reset or restart the countdown, which onDestroy stops.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.UpdatePhoneAndPwdPresenter;
import com.lantavo.ui.CountdownTextView;

import contract.PhoneUpdateView;

/**
 * 更改手机或者密码
 * updateType,总共两种状态 修改手机号和修改密码
 */
public class UpdatePhoneAndPwdActivity extends BaseActivity<UpdatePhoneAndPwdPresenter> implements PhoneUpdateView {
    /**
     * Both must be present in the Intent: setupMode and showNextStep call equals on them directly.
     */
    private String updateType, showView;
    private LinearLayout phoneLayout;
    private EditText passwordInput;
    private CountdownTextView codeCountdown;
    private EditText codeInput;
    private Button okButton;
    private TextView phoneInfo;

    private void setupMode() {
        // Only the exact string "phone" selects the code form; every other value takes the
        // password branch.
        if (showView.equals("phone")) {
            phoneLayout.setVisibility(View.VISIBLE);
            passwordInput.setVisibility(View.GONE);
            phoneInfo.setText(getUserInfo().getPhone());
            // Requests a code immediately, before any tap on the countdown view.
            presenter.requestCode(updateType);
            if (updateType.equals("phone")) {
                setTitle(R.string.user_alterphone);
            } else {
                setTitle(R.string.user_set_password);
            }
            // In this mode the OK button follows only the code field; the hidden password field
            // plays no part in enabling it.
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Any non-empty text enables the button, including spaces only, though onClick
                    // trims before sending.
                    if (s.length() > 0) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            });
        } else {
            passwordInput.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.GONE);
            if (updateType.equals("phone")) {
                setTitle(R.string.user_check_password);
            } else {
                setTitle(R.string.user_setting_alterpassword);
            }
            // Mirrors the watcher above, tracking the password field instead.
            passwordInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 0) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }
            });
        }
    }

    @Override
    public void showNextStep(String key) {
        Intent intent;
        // "phone" goes to BindPhoneSaveActivity with type "0"; any other value goes to
        // UpdatePasswordActivity, which submits the key with the new password.
        if (updateType.equals("phone")) {
            intent = new Intent(this, BindPhoneSaveActivity.class);
            intent.putExtra("key", key);
            intent.putExtra("type", "0");
        } else {
            intent = new Intent(this, UpdatePasswordActivity.class);
            intent.putExtra("key", key);
        }
        startActivity(intent);
    }

    @Override
    public void resetCountdown() {
        codeCountdown.reset();
    }

    @Override
    public void restartCountdown() {
        codeCountdown.reset();
        codeCountdown.startCountdown();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        updateType = getIntent().getStringExtra("updateType");
        showView = getIntent().getStringExtra("showView");
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        passwordInput = (EditText) findViewById(R.id.et_password);
        codeCountdown = (CountdownTextView) findViewAndBindClick(R.id.ct_code, true);
        codeInput = (EditText) findViewById(R.id.ed_code);
        okButton = (Button) findViewAndBindClick(R.id.btn_ok, true);
        phoneInfo = (TextView) findViewById(R.id.tv_info_phone);
        // Must come after the lookups above, since setupMode uses phoneLayout, both inputs, the
        // button and the presenter.
        setupMode();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_update_phone_and_pwd;
    }

    @Override
    public UpdatePhoneAndPwdPresenter createPresenter() {
        return new UpdatePhoneAndPwdPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ct_code:
                // Tapping the countdown view asks for another code with the same updateType.
                presenter.requestCode(updateType);
                break;
            case R.id.btn_ok:
                // Both fields are sent whichever mode is shown; the hidden one normally holds no
                // text.
                presenter.checkUpdate(updateType, codeInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                break;
        }
    }

    /**
     * 销毁倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeCountdown.stopCountdown();
    }
}
