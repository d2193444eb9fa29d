/*
 * Lets the user bind or change a phone number by entering a phone number and a verification code,
 * then saving both through the presenter. The phone input comes from a PhoneCodeView, whose
 * getPhone and getCode values are sent with both the send-code and the save requests. The intent
 * extras "type" and "key" are read once in initData and passed unchanged to savePhone. One shared
 * TextWatcher keeps the OK button enabled only while both fields hold non-blank text. The
 * countdown restarts on each onCodeSent and is cancelled in onDestroy.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.contract.BindPhoneView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.BindPhoneSavePresenter;
import com.lantavo.ui.CountdownTextView;
import com.lantavo.widget.PhoneCodeView;

import core.AppContext;

public class BindPhoneSaveActivity extends BaseActivity<BindPhoneSavePresenter> implements BindPhoneView {

    private PhoneCodeView mTvInfoPhone;
    private CountdownTextView mCtCode;
    /**
     * Read from the "type" extra; it picks the screen title and is forwarded to savePhone.
     */
    private String type;
    private Button mBtnOk;
    private EditText mEdCode;
    /**
     * Read from the "key" extra and only forwarded to savePhone.
     */
    private String key;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_bind_phone_save;
    }

    @Override
    public BindPhoneSavePresenter createPresenter() {
        return new BindPhoneSavePresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        key = getIntent().getStringExtra("key");
        mCtCode = (CountdownTextView) findViewAndBindClick(R.id.ct_code, true);
        mTvInfoPhone = (PhoneCodeView) findViewById(R.id.tv_info_phone);
        mBtnOk = (Button) findViewAndBindClick(R.id.btn_ok, true);
        mEdCode = (EditText) findViewById(R.id.ed_code);
        // "2" selects the bind-phone title; any other value gets the alter-phone title.
        if (type.equals("2")) {
            setTitle(R.string.login_bind_phone);
        } else setTitle(R.string.user_alterphone);
        initTextWatchers();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ct_code: {
                // Only the phone field is checked here; a blank or whitespace-only number shows a
                // hint and sends no request.
                if (mTvInfoPhone.getEdit().getText().toString().trim().equals("")) {
                    showMessage(R.string.complain_see_list_hint_10);
                    return;
                }
                presenter.sendPhoneCode(mTvInfoPhone.getPhone(), mTvInfoPhone.getCode());
            }
            break;
            case R.id.btn_ok:
                // The entered code is trimmed, so surrounding spaces never reach the presenter.
                presenter.savePhone(mTvInfoPhone.getCode(), mTvInfoPhone.getPhone(), mEdCode.getText().toString().trim(), type, key);
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Asks AppContext to finish UpdatePhoneAndPwdActivity as well, then closes this screen.
        AppContext.getInstance().finishActivity(UpdatePhoneAndPwdActivity.class);
        this.finish();
    }

    @Override
    public void onCodeSent() {
        // reset is called before start, so each new code restarts the countdown instead of
        // continuing the earlier one.
        mCtCode.reset();
        mCtCode.start();
    }


    private void initTextWatchers() {

        // One watcher serves both fields, so editing either field re-checks both of them.
        TextWatcher textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: phone "13800000000" with code "   " trims to "", so the button is
                // disabled; typing "1234" enables it.
                if (mTvInfoPhone.getEdit().getText().toString().trim().equals("") || mEdCode.getText().toString().trim()
                        .equals("")) {
                    mBtnOk.setEnabled(false);
                } else mBtnOk.setEnabled(true);
            }
        };
        mTvInfoPhone.getEdit().addTextChangedListener(textWatcher);
        mEdCode.addTextChangedListener(textWatcher);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown once the activity is destroyed.
        mCtCode.cancel();
    }
}
