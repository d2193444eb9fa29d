/*
 * Runs password recovery by phone or by email through a shared PhoneCodeView input, with tabType
 * (0 or 1) deciding how that input is read and sent. The code button starts the countdown and asks
 * the presenter for a verification code; the confirm button sends the typed code for checking. On
 * success the presenter calls goToResetPassword with a key, which opens ResetPasswordActivity with
 * the channel and address and closes this screen. resetCountdown lets the presenter reset the
 * timer, and onDestroy stops it.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.contract.FindPsdView;

import app.util.Analytics;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.FindPsdPresenter;
import com.lantavo.ui.CountdownTextView;
import com.lantavo.widget.PhoneCodeView;

/**
 * 找回密码
 */
public class FindPsdActivity extends BaseActivity<FindPsdPresenter> implements FindPsdView {

    private TextView phoneTab;
    private TextView emailTab;
    private TextView titleView;
    private int tabType = 0;//0找回手机密码，1找回邮箱密码

    private PhoneCodeView phoneView;
    private CountdownTextView countdownView;
    private EditText codeEdit;

    @Override
    public FindPsdPresenter createPresenter() {
        return new FindPsdPresenter(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        findViewAndBindClick(R.id.iv_back, true);
        phoneTab = (TextView) findViewAndBindClick(R.id.tv_tab1, true);
        emailTab = (TextView) findViewAndBindClick(R.id.tv_tab2, true);

        countdownView = (CountdownTextView) findViewAndBindClick(R.id.tv_rq_code, true);
        phoneView = findViewById(R.id.pc_phone);
        codeEdit = findViewById(R.id.ed_code);
        findViewAndBindClick(R.id.btn_sure, true);
        tabType = 0;
        titleView = findViewById(R.id.tv_title);
        // A title extra replaces the layout's heading only when present.
        if (getIntent().getStringExtra("title") != null)
            titleView.setText(getIntent().getStringExtra("title"));
        // Only styles the phone tab; the input's hint, type and code area keep their layout values
        // until a tab is tapped.
        selectTab(phoneTab);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_find_password;
    }

    @Override
    public void goToResetPassword(String key) {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // Sent as "0" or "1" to match the recovery channel.
        intent.putExtra("type", tabType + "");
        intent.putExtra("key", key);
        if (tabType == 0) {
            intent.putExtra("phone", phoneView.getPhone());
        } else {
            // In email mode the shared field holds the address, so getPhone returns the email
            // here.
            intent.putExtra("email", phoneView.getPhone());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void resetCountdown() {
        countdownView.reset();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab1://手机找回
                tabType = 0;
                selectTab(phoneTab);
                phoneView.getEdit().setHint(getResources().getString(R.string.please_phone));
                phoneView.setCodeVisiable(View.VISIBLE);
                phoneView.getEdit().setInputType(InputType.TYPE_CLASS_NUMBER);
                // The field is cleared on each switch, so a phone number is not sent as an email
                // or the other way round.
                phoneView.getEdit().setText("");
                break;
            case R.id.tv_tab2://邮箱找回
                tabType = 1;
                selectTab(emailTab);
                phoneView.getEdit().setInputType(InputType.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//邮箱
                phoneView.getEdit().setHint(getResources().getString(R.string.please_input_email));
                phoneView.setCodeVisiable(View.GONE);
                phoneView.getEdit().setText("");
                break;

            case R.id.tv_rq_code:
                // The countdown starts before the request, whatever the input; resetCountdown is
                // how the presenter can undo it.
                countdownView.startCountdown();
                // Phone mode sends the phone, getCode and a null email; email mode sends only the
                // email.
                presenter.findPassword2(tabType + "", tabType == 0 ? phoneView.getPhone() : null, tabType == 1 ? phoneView.getPhone() : null, tabType == 0 ? phoneView.getCode() : null);

                break;

            case R.id.btn_sure:
                Analytics.trackEvent(this, "8.0ForgotPasswordConfirm");
                // The verification code comes from codeEdit, not from PhoneCodeView.
                presenter.checkPasswordCode(tabType + "", tabType == 0 ? phoneView.getPhone() : null, tabType == 1 ? phoneView.getPhone() : null, codeEdit.getText().toString());
                break;
        }
    }

    /**
     * 对tab选中做处理
     */
    private void selectTab(TextView view) {
        // Both tabs are cleared first, so exactly one ends up selected and dark.
        phoneTab.setSelected(false);
        emailTab.setSelected(false);
        phoneTab.setTextColor(Color.parseColor("#9B9B9B"));
        emailTab.setTextColor(Color.parseColor("#9B9B9B"));
        view.setSelected(true);
        view.setTextColor(Color.parseColor("#202020"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the running countdown once the screen is destroyed.
        countdownView.stopCountdown();
    }
}
