/*
 * Lets the user type a new password twice and submits it together with the "key" extra through
 * UpdatePasswordPresenter. The activity is its own TextWatcher on both fields. Every edit
 * recomputes a strength level from the first field and enables the next button only when both
 * fields are filled and the level is at least 2. On a tap the trimmed values must match before
 * updatePassword2 is called. On success, showSuccess closes UpdatePhoneAndPwdActivity, which
 * launches this screen with the key, and then closes itself.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.presenter.UpdatePasswordPresenter;
import com.lantavo.ui.SecurityLevelView;

import app.contract.SuccessView;

import core.AppContext;

import app.util.ActivityUtils;
import app.util.EmailUtil;
import util.InfoEditDialog;

/***
 *  设置密码界面
 */

public class UpdatePasswordActivity extends BaseActivity<UpdatePasswordPresenter> implements SuccessView, TextWatcher {

    private EditText passwordInput, confirmInput;
    private Button nextButton;
    private String intentKey;
    private SecurityLevelView securityLevelView;

    @Override
    public void afterTextChanged(Editable s) {
        String pwd = passwordInput.getText().toString();
        String pwd2 = confirmInput.getText().toString();
        // Stays 0 for an empty first field, which by itself keeps the button disabled through
        // level < 2.
        int level = 0;
        if (!TextUtils.isEmpty(pwd)) {
            level = EmailUtil.getSecurityLevel(pwd);
            securityLevelView.setSecurityLevel(level);
        } else {
            securityLevelView.setVisibility(View.GONE);
        }
        // Example: both fields filled but a level of 1 gives false; both filled with a level of 2
        // or more gives true.
        boolean enable = !(TextUtils.isEmpty(pwd)
                || TextUtils.isEmpty(pwd2)
                || level < 2);
        nextButton.setEnabled(enable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void initView(Bundle bundle) {
        UserInfo userInfo = ActivityUtils.getUserInfo();
        // A "0" from getHasPwd selects the set-password title; a null user or any other value
        // selects the change-password title.
        if (userInfo != null && "0".equals(userInfo.getHasPwd())) {
            setTitle(R.string.user_set_password);
        } else {
            setTitle(R.string.user_setting_alterpassword);
        }
        // Passed unchanged to the presenter on submit; null when the launcher gave no "key" extra.
        intentKey = getIntent().getStringExtra("key");
        passwordInput = (EditText) findViewById(R.id.ed_input_password);
        confirmInput = (EditText) findViewById(R.id.ed_input_again);
        securityLevelView = (SecurityLevelView) findViewById(R.id.securityLevelView);
        nextButton = (Button) findViewAndBindClick(R.id.btn_next, true);
        // Starts disabled until afterTextChanged sees valid input.
        nextButton.setEnabled(false);
        passwordInput.addTextChangedListener(this);
        confirmInput.addTextChangedListener(this);
        InfoEditDialog.setupInput(passwordInput);
        InfoEditDialog.setupInput(confirmInput);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_update_password;
    }

    @Override
    public UpdatePasswordPresenter createPresenter() {
        return new UpdatePasswordPresenter(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                String pwd = passwordInput.getText().toString().trim();
                String pwd2 = confirmInput.getText().toString().trim();
                // Compares trimmed text, so "abc " and "abc" count as equal.
                if (pwd.equals(pwd2)) {
                    presenter.updatePassword2(pwd, intentKey);
                } else {
                    showToast(R.string.findpassword_error);
                }
                break;
        }
    }

    @Override
    public void showSuccess() {
        // Also closes the verification screen that launched this one, so the user lands behind
        // both.
        AppContext.getInstance().finishActivity(UpdatePhoneAndPwdActivity.class);
        finish();
    }
}
