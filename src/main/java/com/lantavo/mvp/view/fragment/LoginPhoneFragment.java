/*
 * First step of a phone login: takes an area code and a phone number and asks a LoginCallback to
 * send a code. The get-code button is enabled only while the phone field is non-empty. Tapping the
 * area code creates a CountryCodeDialog whose selection replaces the area code text. initView
 * prefills both fields from the host LoginActivity's login records, so this fragment must be
 * hosted by that activity.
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
import app.util.StringUtils;
import com.lantavo.arms.mvp.IPresenter;

import java.util.ArrayList;

public class LoginPhoneFragment extends BaseFragment implements View.OnClickListener {

    private TextView areaCodeText;
    private EditText phoneInput;
    private Button getCodeButton;
    /**
     * Set by the host; without it, taps on get-code do nothing.
     */
    private LoginCallback loginCallback;
    /**
     * 设置fragment事件
     * @param loginCallback
     */
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_code:
                if (loginCallback != null) {
                    // Both values are passed as the displayed text, with no trimming or format
                    // check here.
                    loginCallback.onGetCode(areaCodeText.getText().toString(), phoneInput.getText().toString());
                }
                break;
            case R.id.tv_area_code:
                new CountryCodeDialog(getActivity(),
                        new CountryCodeDialog.OnCountrySelectListener() {
                            @Override
                            public void onCountrySelected(String text) {
                                areaCodeText.setText(text);
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_phone, container, false);
        areaCodeText = view.findViewById(R.id.tv_area_code);
        phoneInput = view.findViewById(R.id.ed_phone);
        getCodeButton = view.findViewById(R.id.btn_get_code);
        areaCodeText.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is not trimmed, so spaces alone enable the button.
                if (!s.toString().equals("")) {
                    getCodeButton.setEnabled(true);
                } else {
                    getCodeButton.setEnabled(false);
                }
            }
        });
        // 恢复最近一次登录的手机号
        ArrayList<LoginRecordInfo> recordInfoArrayList =
                ((LoginActivity)getActivity()).getLoginRecords(1);
        // Records are requested with argument 1 and only the first entry is used; a null or empty
        // list leaves the fields as they are.
        if (recordInfoArrayList != null && recordInfoArrayList.size() > 0) {
            LoginRecordInfo recordInfo = recordInfoArrayList.get(0);
            // A record is restored only when its number passes StringUtils.isValid, and an empty
            // stored code falls back to "+86".
            if (StringUtils.isValid(recordInfo.getNumber())) {
                // setText fires the watcher above, so a restored number also enables the get-code
                // button.
                phoneInput.setText(recordInfo.getNumber());
                areaCodeText.setText(recordInfo.getCode().length() > 0 ?
                        recordInfo.getCode() : "+86");
                if (phoneInput.getText().toString().length() > 0) {
                    // Moves the cursor after the restored number so typing continues at its end.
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
