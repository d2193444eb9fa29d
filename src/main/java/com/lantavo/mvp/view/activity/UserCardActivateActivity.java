/*
 * Activates a membership card after the user enters a name, a phone number through PhoneCodeView
 * and an SMS code. The "key" and "dragoncode" extras from the launcher are held until the
 * presenter reports the code as valid. They are then forwarded, with a second key and the name, to
 * UserCardSettingPasswordActivity. If the code request reports the phone as already registered, a
 * dialog offers phone login, which sets result code 6 and closes the screen. One shared
 * TextWatcher keeps the next button enabled only while all three fields hold non-blank text.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.UserCardActivateActivityPresenter;
import com.lantavo.ui.CountdownTextView;
import com.lantavo.widget.PhoneCodeView;

import app.contract.UserCardActivateView;

import app.dialog.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡激活界面
 */
public class UserCardActivateActivity extends BaseActivity<UserCardActivateActivityPresenter> implements UserCardActivateView {
    private EditText nameInput, codeInput;//名字输入框，验证码输入框
    private PhoneCodeView phoneCodeView;
    private Button nextButton;//下一步按钮
    private CountdownTextView countdown;//验证码倒计时控件
    /**
     * Taken from the Intent and only passed on, as "dragoncode", to the password screen.
     */
    private String dragonCode;
    /**
     * Taken from the Intent "key" extra and passed on as "key1".
     */
    private String key;
    /**
     * Built once by showMemberExistsDialog and reused afterwards.
     */
    private ConfirmDialog memberDialog;

    /**
     * 初始化dialog
     */
    private void showMemberExistsDialog() {
        // The first call builds and configures the dialog; later calls reuse it and call show.
        if (memberDialog == null) {
            memberDialog = new ConfirmDialog(activity);
            memberDialog.getTitleView().setVisibility(View.GONE);
            memberDialog.getContentView().setText("\u8be5\u624b\u673a\u53f7\u5df2\u6ce8\u518c\u8fc7\u4f1a\u5458\uff0c\u8bf7\u4f7f\u7528\u624b\u673a\u53f7\u767b\u5f55\uff0c\u767b\u9646\u6210\u529f\u540e\u7ed1\u5b9a\u4f1a\u7c4d\u5361\u5373\u53ef");
            memberDialog.getConfirmButton().setText(R.string.login_by_phone);
            memberDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    memberDialog.dismiss();
                    // Reports result code 6 to the caller after the phone-login choice, then
                    // closes this screen.
                    setResult(6);
                    activity.finish();
                }
            });
        } else memberDialog.show();
    }

    // 为输入框绑定监听
    private void bindInputWatchers() {
        // One instance is attached to all three fields, so editing any of them re-checks all.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is blank after trim counts as empty; e.g. a name of "  " keeps the
                // button disabled.
                if (nameInput.getText().toString().trim().length() > 0 && phoneCodeView.getEdit().getText().toString().trim().length() > 0 && codeInput.getText().toString().trim().length() > 0) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        };
        nameInput.addTextChangedListener(watcher);
        phoneCodeView.getEdit().addTextChangedListener(watcher);
        codeInput.addTextChangedListener(watcher);
    }

    /****************************************逻辑业务代码部分*********************************************************************/

    @Override
    public UserCardActivateActivityPresenter createPresenter() {
        return new UserCardActivateActivityPresenter(this);
    }

    /**
     * 验证码校验成功
     * 验证码校验结果跳转
     */
    @Override
    public void showActivateSuccess(Object obj) {
        try {
            // Parses obj.toString(), so obj may be a JSONObject or a JSON string; a response
            // without "key" does nothing.
            JSONObject json = new JSONObject(obj.toString());
            if (json.has("key")) {
                String key2 = json.getString("key");
                Intent intent = new Intent(activity, UserCardSettingPasswordActivity.class);
                // dragoncode and key come from this screen's Intent; key2 is the one returned by
                // the code check.
                intent.putExtra("dragoncode", dragonCode);
                intent.putExtra("key1", key);
                intent.putExtra("key2", key2);
                intent.putExtra("name", nameInput.getText().toString().trim());
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码发送成功
     */
    @Override
    public void showCodeResult(JSONObject json) {
        countdown.reset();
        try {
            // Only the string "1" opens the dialog; a missing "tips" or any other value does
            // nothing more.
            if (json.has("tips") && json.getString("tips").equals("1")) {//1 表示手机号已注册
                showMemberExistsDialog();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**************************************************View 层逻辑*********************************************************************/

    /**
     * 页面初始化方法
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.login_activation_title);
        nameInput = (EditText) findViewById(R.id.ed_read_name);
        phoneCodeView = (PhoneCodeView) findViewById(R.id.ph_phone);
        countdown = (CountdownTextView) findViewAndBindClick(R.id.tv_time, true);
        codeInput = (EditText) findViewById(R.id.ed_input_code);
        nextButton = (Button) findViewAndBindClick(R.id.btn_next, true);
        Intent intent = getIntent();
        key = intent.getStringExtra("key");
        dragonCode = intent.getStringExtra("dragoncode");
        bindInputWatchers();
    }

    /**
     * 获取布局xml文件
     */
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_card_bind;
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next://点击下一步按钮
                // Checks the phone first, then the code; the name is not checked here, only by the
                // watcher that enables the button.
                if (phoneCodeView.getEdit().getText().toString().trim().equals("")) {
                    showToast(R.string.input_phone);//请输入手机号
                } else if (codeInput.getText().toString().trim().equals("")) {
                    showToast(R.string.input_code);//请输入验证码
                } else {//校验验证码
                    // The SMS code is sent as typed, without the trim used in the check above.
                    presenter.checkActivateCode(phoneCodeView.getPhone(), codeInput.getText().toString(), phoneCodeView.getCode());
                }
                break;

            case R.id.tv_time://点击验证码
                if (phoneCodeView.getEdit().getText().toString().trim().equals("")) {
                    showToast(R.string.input_phone);//请输入手机号
                } else {//请求服务器获取验证码
                    presenter.sendVerificationCode(phoneCodeView.getPhone(), phoneCodeView.getCode());
                    // The countdown starts as soon as the request is issued, not when
                    // showCodeResult confirms it.
                    countdown.startCountdown();
                }
                break;
        }
    }

    /**
     * 销毁倒计时
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.stopCountdown();
    }
}
