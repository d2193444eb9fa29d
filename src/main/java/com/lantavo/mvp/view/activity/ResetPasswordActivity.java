/*
 * Collects a new password twice during a reset and keeps Next enabled only while both fields hold
 * text and the first rates at least level 2. On click, the trimmed passwords must match before the
 * encrypted password goes to the presenter, together with the type, phone, email and key from the
 * intent. navigateToLogin finishes every activity except LoginActivity, clears the stored user and
 * closes this screen.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.contract.ResetPasswordView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.ResetPasswordPresenter;
import com.lantavo.ui.SecurityLevelView;

import app.util.EmailUtil;
import app.util.ActivityUtils;
import app.util.PasswordCrypto;

import core.AppContext;

public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter> implements TextWatcher, ResetPasswordView {

    private EditText passwordInput, confirmInput;
    private Button nextButton;
    /**
     * Filled from the intent extras "type", "phone", "key" and "email"; any may be null, and they
     * are passed on unchanged.
     */
    private String resetType, phone, resetKey, email;
    private SecurityLevelView securityLevelView;


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitle(R.string.user_passwprd_reset);
        resetType = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");
        resetKey = getIntent().getStringExtra("key");
        email = getIntent().getStringExtra("email");

        passwordInput = (EditText) findViewById(R.id.ed_input_password);
        confirmInput = (EditText) findViewById(R.id.ed_input_again);
        securityLevelView = (SecurityLevelView) findViewById(R.id.securityLevelView);
        nextButton = (Button) findViewAndBindClick(R.id.btn_next, true);
        // Both fields share this watcher, so editing either one re-evaluates the button.
        passwordInput.addTextChangedListener(this);
        confirmInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next:
                // Both inputs are trimmed before comparing and encrypting, so " abc1 " and "abc1"
                // count as equal here.
                String password = passwordInput.getText().toString().trim();
                String confirmPW = confirmInput.getText().toString().trim();
                // On a mismatch only a message is shown and nothing is sent.
                if (password.equals(confirmPW)) {
                    presenter.resetPassword(resetType, phone,email,resetKey, PasswordCrypto.encrypt(password));
                } else {
                    showMessage(R.string.findpassword_error);
                }
                break;
        }
    }

    @Override
    public ResetPasswordPresenter createPresenter() {
        return new ResetPasswordPresenter(this);
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_reset_password;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * level stays 0 while the password is empty, which keeps the button disabled. The confirm
     * field only needs to be non-empty here; whether it matches is checked on click. Strength is
     * rated on the untrimmed text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String password = passwordInput.getText().toString();
        String again = confirmInput.getText().toString();
        boolean enable = false;
        int level = 0;
        if (!TextUtils.isEmpty(password)) {
            securityLevelView.setVisibility(View.VISIBLE);
            level = EmailUtil.getPasswordLevel(password);
            securityLevelView.setSecurityLevel(level);
        } else {
            securityLevelView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(again) && level >= 2) {
            enable = true;
        }
        nextButton.setEnabled(enable);
    }

    @Override
    public void navigateToLogin() {
        // Other screens are finished before the user is cleared, then this screen closes, leaving
        // LoginActivity.
        AppContext.getActivityManager().finishActivitiesExcept(LoginActivity.class);
        ActivityUtils.clearUser();
        finish();
    }
}
