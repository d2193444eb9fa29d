/*
 * Password login form with phone, password and area code, prefilled with the last used phone.
 * initView wires the clicks and one shared watcher, then asks LoginActivity for saved records of
 * kind 0. It fills in the first record if StringUtils accepts it as a phone number. The watcher
 * hides the area code for long numbers and enables login only when both fields have text. Clicks
 * open the country picker, send the login through ResultCallbacks with an encrypted password, or
 * report a forgotten password.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.event.ResultCallbacks;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.model.bean.LoginRecordInfo;
import com.lantavo.mvp.view.activity.LoginActivity;

import java.util.ArrayList;

import app.dialog.CountryCodeDialog;
import app.util.Analytics;
import app.util.PasswordCrypto;
import app.util.StringUtils;

public class LoginPasswordFragment extends BaseFragment implements View.OnClickListener {

    private EditText phoneInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPwText;
    private ResultCallbacks listener;
    /**
     * Shows the chosen dialling code; this label's text is what onLogin receives as the area code.
     */
    private TextView areaCodeText;

    public void setListener(ResultCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login_pw, container, false);

        phoneInput = v.findViewById(R.id.ed_phone);
        passwordInput = v.findViewById(R.id.ed_pw);
        loginButton = v.findViewById(R.id.btn_login);
        forgetPwText = v.findViewById(R.id.tv_foget_pw);

        areaCodeText = v.findViewById(R.id.tv_area_code);

        areaCodeText.setOnClickListener(this);
        forgetPwText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        // The watchers go on before the prefill below, so setting the saved number also runs the
        // area-code and button checks.
        addInputWatchers();

        LoginActivity activity = (LoginActivity) getActivity();

        // 如果有登录过的手机号码记录，自动填充
        ArrayList<LoginRecordInfo> number_list = activity.loadLoginRecords(0);
        // Only the first record is used. An empty saved code falls back to +86.
        if (number_list!=null && number_list.size()>0) {
            LoginRecordInfo info = number_list.get(0);
            if (StringUtils.isPhoneNumber(info.getNumber())) {
                phoneInput.setText(info.getNumber());
                areaCodeText.setText(info.getCode().length()>0?info.getCode():"+86");
                // Moves the cursor to the end of the prefilled number so typing continues after
                // it.
                if (phoneInput.getText().toString().length()>0)
                    phoneInput.setSelection(phoneInput.getText().length());
            }
        }

        return v;
    }

    private void addInputWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // More than 11 characters hides the area code: an 11-character number keeps it
                // visible, while a 12-character one hides it.
                if (phoneInput.getText().toString().length() > 11)
                    areaCodeText.setVisibility(View.GONE);
                else
                    areaCodeText.setVisibility(View.VISIBLE);
                // Emptiness is checked without trimming, so a field holding only spaces still
                // counts as filled.
                if (passwordInput.getText().toString().equals("") || phoneInput.getText().toString().equals("")) {
                    loginButton.setEnabled(false);
                } else {
                    loginButton.setEnabled(true);
                }
            }
        };
        phoneInput.addTextChangedListener(watcher);
        passwordInput.addTextChangedListener(watcher);
    }

    private void setAreaCode(String code) {
        areaCodeText.setText(code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area_code:
                // The picker's callback writes the chosen code into areaCodeText through
                // setAreaCode.
                new CountryCodeDialog(getActivity(), new CountryCodeDialog.OnCountrySelectListener() {
                    @Override
                    public void onCountrySelected(String code) {
                        setAreaCode(code);
                    }
                }).show();
                break;
            case R.id.btn_login:
                // The clause box on LoginActivity must be ticked before anything is sent.
                if (! ((LoginActivity)getActivity()).isClauseChecked()) {
                    showMessageRes(R.string.agree_service);
                    break;
                }
                // The password is encrypted with PasswordCrypto before it leaves the fragment; the
                // phone and area code are passed as displayed. listener has no null check here, so
                // setListener must be called before the user can click.
                listener.onLogin(phoneInput.getText().toString(), PasswordCrypto.encrypt(passwordInput.getText().toString()),
                        areaCodeText.getText().toString());
                break;
            case R.id.tv_foget_pw:
                // Records an analytics event under a fixed name before handing the flow to the
                // listener.
                Analytics.track(context, "8.0ForgotPassword");
                listener.onForgetPassword();
                break;
            default:
        }
    }
}
