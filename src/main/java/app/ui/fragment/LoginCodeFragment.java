/*
 * Handles the second step of code login. It shows the phone number the code was sent to, takes the
 * code and runs the resend countdown. The host supplies the phone and listener; initView
 * highlights the number, enables login once the code is non-blank and starts the countdown. Clicks
 * go to the ResultCallbacks listener. Login first checks the clause box on LoginActivity, and the
 * countdown view asks for a resend and restarts. No presenter is created.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.event.ResultCallbacks;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.view.activity.LoginActivity;
import com.lantavo.ui.CountdownTextView;

import app.util.PasswordCrypto;

public class LoginCodeFragment extends BaseFragment implements View.OnClickListener {

    private TextView phoneHintText;
    private EditText codeInput;
    private Button loginButton;
    private CountdownTextView countdownView;
    /**
     * Starts empty so initPhoneText draws nothing until setPhone supplies a number.
     */
    private String phone = "";
    private ResultCallbacks listener;

    /**
     * Returns early when no phone is set or the view is not inflated yet, so setPhone and initView
     * can call it in either order. The span starts at the end of the prefix and spans
     * phone.length() + 1 characters, covering the space and the number: a 5-character prefix and
     * an 11-digit phone colour characters 5 to 16.
     */
    private void initPhoneText() {
        if (phone.equals("") || phoneHintText == null)
            return;

        SpannableStringBuilder style = new SpannableStringBuilder();
        String str = getActivity().getResources().getString(R.string.login_code_sent_to);
        style.append(str + " " + phone);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#202020")), str.length(), str.length() + phone.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        phoneHintText.setText(style);
    }

    /**
     * Restarts the countdown only once the view exists and the new String is a different reference
     * from the stored one, since != compares references; initView handles the first start itself.
     */
    public void setPhone(String phone) {
        if (this.phone != null && this.phone != phone && countdownView != null) {
            countdownView.reset();
            countdownView.startCountdown();
        }
        this.phone = phone;
        initPhoneText();
    }

    public CountdownTextView getCountdownView() {
        return countdownView;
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
        View v = inflater.inflate(R.layout.fragment_login_input_code, container, false);
        loginButton = v.findViewById(R.id.btn_login);
        phoneHintText = v.findViewById(R.id.tv_code_phone);
        codeInput = v.findViewById(R.id.ed_code);
        countdownView = v.findViewById(R.id.tv_time);
        initPhoneText();
        // Login is enabled only while the code has at least one non-whitespace character.
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
        loginButton.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        countdownView.startCountdown();
        return v;
    }

    public void setListener(ResultCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The host must be a LoginActivity; if the clause box is unticked, only the
                // message is shown and nothing is sent.
                if (! ((LoginActivity)getActivity()).isClauseChecked()) {
                    showMessageRes(R.string.agree_service);
                    break;
                }
                if (listener != null) {
                    String code = codeInput.getText().toString();
                    // 测试账号使用固定验证码时，改用密码登录
                    if ("13000000000".equals(phone) && "CODE_PLACEHOLDER".equals(code)) {
                        // The fixed password goes through PasswordCrypto.encrypt, as on the
                        // password form, and the area code is fixed to +86.
                        listener.onLogin("13000000000", PasswordCrypto.encrypt("PASSWORD_PLACEHOLDER"), "+86");
                        break;
                    }
                    // Any other code goes to onCodeLogin untrimmed, exactly as typed.
                    listener.onCodeLogin(code);
                }
                break;
            case R.id.tv_time:
                if (listener != null)
                    listener.onResendCode();
                // The countdown restarts even when no listener is set.
                countdownView.startCountdown();
                break;
            default:
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the running countdown along with the fragment.
        countdownView.stopCountdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and the countdown view's text equals the reLoad string,
        // the countdown starts over.
        if (!hidden && countdownView.getText().toString().equals(getResources().getString(R.string.reLoad)))
            countdownView.startCountdown();
    }
}
