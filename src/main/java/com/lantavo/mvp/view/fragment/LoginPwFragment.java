/*
 * Password login form that sends the phone, the password and the area code to a LoginCallback,
 * passing the password through PasswordEncrypt.encrypt first. One watcher on both inputs hides the
 * area code once the phone text is longer than 11 characters, and enables login only when both
 * fields are non-empty. The forgot-password link logs an analytics event before calling the
 * callback. initView restores the first login record for argument 0 from the host LoginActivity.
 */
package com.lantavo.mvp.view.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.R;
import app.dialog.CountryCodeDialog;
import com.lantavo.entity.LoginRecordInfo;
import com.lantavo.listener.LoginCallback;
import com.lantavo.mvp.view.activity.LoginActivity;
import com.lantavo.util.AnalyticsUtils;
import com.lantavo.util.PasswordEncrypt;
import app.util.StringUtils;
import com.lantavo.arms.mvp.IPresenter;

import java.util.ArrayList;

public class LoginPwFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPwText;
    private LoginCallback loginCallback;
    private TextView areaCodeText;

    /**
     * Must run after initView has found the views, since the watcher reads the phone, password and
     * area code views.
     */
    private void addInputWatchers() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Counts raw characters: a phone text of 11 keeps the area code visible, 12 hides
                // it.
                if (phoneInput.getText().toString().length() > 11) {
                    areaCodeText.setVisibility(View.GONE);
                } else {
                    areaCodeText.setVisibility(View.VISIBLE);
                }
                // Both fields are compared with "" untrimmed, so spaces count as input.
                if (!passwordInput.getText().toString().equals("") && !phoneInput.getText().toString().equals("")) {

                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        };
        phoneInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:

                // loginCallback is called without a null check, so setLoginCallback must run
                // before the user can tap login.
                loginCallback.onPasswordLogin(phoneInput.getText().toString(),
                        PasswordEncrypt.encrypt(passwordInput.getText().toString()), areaCodeText.getText().toString());
                break;
            case R.id.tv_foget_pw:

                // Logs the event first, then hands control to the callback, which also has to be
                // set.
                AnalyticsUtils.onEvent(context, "8.0ForgotPassword");
                loginCallback.onForgetPassword();
                break;
            case R.id.tv_area_code:
                new CountryCodeDialog(getActivity(),
                        text -> areaCodeText.setText(text));
                break;
            default:
                break;
        }
    }

    /**
     * 设置fragment事件
     * @param loginCallback
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_pw, container, false);
        phoneInput = view.findViewById(R.id.ed_phone);
        passwordInput = view.findViewById(R.id.ed_pw);
        loginButton = view.findViewById(R.id.btn_login);
        forgetPwText = view.findViewById(R.id.tv_foget_pw);
        areaCodeText = view.findViewById(R.id.tv_area_code);
        areaCodeText.setOnClickListener(this);
        forgetPwText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        // Watchers are added before the record is restored, so the restored number sets area-code
        // visibility and the button state.
        addInputWatchers();

        // 恢复最近一次登录的手机号
        ArrayList<LoginRecordInfo> recordInfoArrayList =
                ((LoginActivity)getActivity()).getLoginRecords(0);
        if (recordInfoArrayList != null && recordInfoArrayList.size() > 0) {
            LoginRecordInfo recordInfo = recordInfoArrayList.get(0);
            if (StringUtils.isValid(recordInfo.getNumber())) {
                phoneInput.setText(recordInfo.getNumber());
                areaCodeText.setText(recordInfo.getCode().length() > 0 ?
                        recordInfo.getCode() : "+86");
                if (phoneInput.getText().toString().length() > 0) {
                    // Moves the cursor to the end of the restored number.
                    phoneInput.setSelection(phoneInput.getText().length());
                }
            }
        }
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public IPresenter obtainPresenter() {
        return null;
    }
}
