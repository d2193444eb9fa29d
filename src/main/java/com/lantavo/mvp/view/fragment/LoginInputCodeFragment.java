/*
 * Second step of a code login: shows which phone number the code went to, runs a resend countdown
 * and passes the typed code to a LoginCallback. The host sets the callback and the phone number.
 * setPhoneNumber restarts the countdown when the number changes and refreshes the hint. Tapping
 * the countdown asks the callback to resend and restarts it, and the login button, enabled only
 * while the code is non-blank, hands the code to onCodeLogin. When the fragment is shown again,
 * the countdown restarts only if it displays the reload text.
 */
package com.lantavo.mvp.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.listener.LoginCallback;
import com.lantavo.ui.CountdownTextView;
import com.lantavo.arms.mvp.IPresenter;

public class LoginInputCodeFragment extends BaseFragment implements View.OnClickListener {

    private EditText codeInput;
    private Button loginButton;
    private TextView phoneHintText;
    private LoginCallback loginCallback;
    private CountdownTextView countdownView;

    /**
     * Starts as an empty string rather than null, so updateHintText can call equals before any
     * number is set.
     */
    private String phoneNumber = "";

    /**
     * Needs both a number and an inflated view, so it is called from setPhoneNumber and again from
     * initView to cover either order.
     */
    private void updateHintText() {
        if (!phoneNumber.equals("") && phoneHintText != null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String msg = getActivity().getResources().getString(R.string.login_code_sent_to);
            builder.append(msg + " " + phoneNumber);
            // The span starts at the space after msg and runs to the end. With a 10-character msg
            // and an 11-digit number, the text is 22 characters and the span covers indexes 10 to
            // 21, the space and the number, in the given color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#202020")), msg.length(),
                    msg.length() + phoneNumber.length() + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            phoneHintText.setText(builder);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Compares the shown text with the reLoad string, so a countdown still running is left
            // alone when the fragment becomes visible.
            if (countdownView.getText().toString().equals(getResources().getString(R.string.reLoad))) {
                countdownView.start();
            }
        }
    }

    public CountdownTextView getCountdownView() {
        return countdownView;
    }

    /**
     * 设置手机号
     * @param phoneNumber
     */
    public void setPhoneNumber(String phoneNumber) {
        // The restart runs only once the countdown view exists and the argument is a different
        // reference from the stored number; before initView it is skipped, and initView starts the
        // countdown itself.
        if (this.phoneNumber != null && this.phoneNumber != phoneNumber
                && countdownView != null) {
            countdownView.reset();
            countdownView.start();
        }
        this.phoneNumber = phoneNumber;
        updateHintText();
    }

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
            case R.id.btn_login:
                if (loginCallback != null) {
                    loginCallback.onCodeLogin(codeInput.getText().toString());
                }
                break;
            case R.id.tv_time:
                if (loginCallback != null) {
                    loginCallback.onResendCode();
                }
                // Restarted even when no callback is set, so the resend label counts down again
                // after each tap.
                countdownView.start();
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // countdownView is assigned in initView, and here it is released when the fragment is
        // destroyed.
        countdownView.destroy();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_input_code, container, false);
        loginButton = view.findViewById(R.id.btn_login);
        phoneHintText = view.findViewById(R.id.tv_code_phone);
        codeInput = view.findViewById(R.id.ed_code);
        countdownView = view.findViewById(R.id.tv_time);
        updateHintText();
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input of only whitespace counts as empty and keeps the button disabled.
                if (s.toString().trim().length() > 0) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            }
        });
        loginButton.setOnClickListener(this);
        countdownView.setOnClickListener(this);
        countdownView.start();
        return view;
    }

    @Override
    public IPresenter obtainPresenter() {
        // No presenter; all login actions go out through loginCallback.
        return null;
    }
}
