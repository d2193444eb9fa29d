/*
 * Last step of card activation, where the user sets a card password or skips it. Keys, name and
 * card code arrive as Intent extras from UserCardActivateActivity and go to
 * UserCardSettingPasswordPresenter with either action. The activity watches both password fields
 * and enables the confirm button only at a strength level of at least 2. It also handles the skip
 * dialog's confirm button through its own onClick. When the presenter finishes, navigateToMain
 * closes every activity except MainActivity, then this one.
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
import com.lantavo.mvp.presenter.UserCardSettingPasswordPresenter;
import com.lantavo.ui.SecurityLevelView;

import app.contract.UserCardSettingPasswordView;

import app.dialog.ConfirmDialog;

import core.AppContext;

import app.util.EmailUtil;

/***
 * 设置卡密码
 */
public class UserCardSettingPasswordActivity extends BaseActivity<UserCardSettingPasswordPresenter> implements UserCardSettingPasswordView, TextWatcher {

    /**
     * sourceKey is "key1", the key the activation screen received, and serverKey is "key2", the
     * one its code check returned; any of the four is null if its extra is missing.
     */
    private String sourceKey, serverKey, userName, dragonCode;
    private EditText passwordInput, confirmInput;
    private Button confirmButton;
    /**
     * Created on the first skip tap and reused for later ones.
     */
    private ConfirmDialog skipDialog;
    private SecurityLevelView securityLevelView;

    // 显示跳过dialog
    private void showSkipDialog() {
        // The first call builds the dialog, which shows itself; later taps show it again.
        if (skipDialog == null) {
            skipDialog = new ConfirmDialog(activity);
            skipDialog.getConfirmButton().setText(R.string.sure_skip);
            skipDialog.getCancelButton().setText(R.string.complain_see_list_hint_4);
            skipDialog.setContentText(getResources().getString(R.string.skip_tip));
            // Uses this activity's onClick, so the dialog's confirm button comes through as
            // btn_dialog_ok.
            skipDialog.getConfirmButton().setOnClickListener(this);
        } else {
            skipDialog.show();
        }
    }

    /****************************** TextWatcher 方法 begin *********************************/
    @Override
    public void afterTextChanged(Editable s) {
        // The level comes from the first field only; the confirm field just has to be non-empty.
        String pwd = passwordInput.getText().toString();
        String pwd2 = confirmInput.getText().toString();
        // Stays 0 when the first field is empty, which keeps the button disabled.
        int level = 0;
        if (!TextUtils.isEmpty(pwd)) {
            level = EmailUtil.getSecurityLevel(pwd);
            securityLevelView.setSecurityLevel(level);
        } else {
            securityLevelView.setVisibility(View.GONE);
        }
        // Example: both fields filled with a level of 2 gives true; a level of 1 or any empty
        // field gives false.
        boolean enable = !(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd2) || level < 2);
        confirmButton.setEnabled(enable);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    /****************************** TextWatcher 方法 end *********************************/

    /**
     * 实例化presenter
     */
    @Override
    public UserCardSettingPasswordPresenter createPresenter() {
        return new UserCardSettingPasswordPresenter(this);
    }

    /**
     * 为view 层初始化数据
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        sourceKey = getIntent().getStringExtra("key1");
        serverKey = getIntent().getStringExtra("key2");
        userName = getIntent().getStringExtra("name");
        dragonCode = getIntent().getStringExtra("dragoncode");
        // The tv_pass view is the skip link handled in onClick.
        findViewAndBindClick(R.id.tv_pass, true);
        securityLevelView = (SecurityLevelView) findViewById(R.id.securityLevelView);
        // Not disabled here, so the button keeps its layout state until the first edit.
        confirmButton = (Button) findViewAndBindClick(R.id.btn_sure, true);
        passwordInput = (EditText) findViewById(R.id.ed_pw);
        confirmInput = (EditText) findViewById(R.id.ed_pw_again);
        passwordInput.addTextChangedListener(this);
        confirmInput.addTextChangedListener(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_card_setting_password;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Reached from the skip dialog's confirm button; sends no password, only the name,
            // both keys and the card code.
            case R.id.btn_dialog_ok:
                presenter.skipPassword(userName, sourceKey, serverKey, dragonCode);
                break;
            case R.id.tv_pass://跳过
                showSkipDialog();
                break;
            case R.id.btn_sure://确定
                String pwd = passwordInput.getText().toString().trim();
                String pwd2 = confirmInput.getText().toString().trim();
                // Compares trimmed text; a mismatch shows an error and sends nothing.
                if (pwd.equals(pwd2)) {
                    // Unlike skipPassword, this call does not pass dragonCode.
                    presenter.savePassword(pwd, userName, sourceKey, serverKey);
                } else {
                    showToast(R.string.findpassword_error);
                }
                break;
        }
    }

    /****************************** UserCardSettingPasswordView 方法 begin *********************************/
    @Override
    public void navigateToMain() {
        // Clears the whole activation chain, keeping only MainActivity, before closing this
        // screen.
        AppContext.getInstance().finishAllActivityExcept(MainActivity.class);
        finish();
    }
    /****************************** UserCardSettingPasswordView 方法 end *********************************/


}
