/*
 * Takes a six-digit-style payment password in steps on a single grid view, for either setting a
 * new password or changing an existing one. The prompt text in tipText holds the current step:
 * each finished entry compares that text with string resources to choose what to do next. Type 1
 * goes new → confirm → presenter.setPayPwd. Type 2 first sends the old password alone to
 * presenter.updatePayPwd and then waits for a callback. showCancelSuccess or goBack moves on to
 * the new-password step, hideLoading goes back to the old-password step, and showConfirmDialog or
 * onCancelFailed closes the screen.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import app.contract.CancelAccountView;

import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.UserSetPayPwdPresenter;
import com.lantavo.widget.gridpasswordview.GridPasswordView;

import app.util.KeyboardUtils;

/**
 * 设置或修改支付密码页面
 */

public class UserSetPayPwdActivity extends BaseActivity<UserSetPayPwdPresenter> implements CancelAccountView {
    private TextView tipText;
    private GridPasswordView passwordView;

    /**
     * Entries are kept across steps so the confirm step can compare them and the final call can
     * send them.
     */
    private String oldPwd;
    private String newPwd;
    private String confirmPwd;
    private int payPwdType;


    /**
     * The step is recognised from the prompt text, so two of these string resources with equal
     * text would make later branches unreachable.
     */
    private void handleAlterPwdInput() {
        String title = tipText.getText().toString();
        if (getString(R.string.old_pwd).equals(title)) {
            oldPwd = passwordView.getPassWord();
            // Sending the old password with a null new one checks it first. The flow resumes only
            // when the presenter calls back.
            presenter.updatePayPwd(oldPwd, null);
        } else if (getString(R.string.new_pwd).equals(title)) {
            newPwd = passwordView.getPassWord();
            showStep(R.string.confirm_pwd);
        } else if (getString(R.string.confirm_pwd).equals(title)) {
            confirmPwd = passwordView.getPassWord();
            // newPwd is set here because the confirm step is reached only after the new-password
            // step stored it.
            if (!newPwd.equals(confirmPwd)) {
                showToast(R.string.findpassword_error);

                // In the change flow, a mismatch restarts from the old password, not from the new
                // one.
                showStep(R.string.old_pwd);
            } else {
                presenter.updatePayPwd(oldPwd, newPwd);

                KeyboardUtils.hideKeyboard(context);
            }
        }
    }

    private void handleSetPwdInput() {
        String title = tipText.getText().toString();
        if (getString(R.string.new_pwd).equals(title)) {
            newPwd = passwordView.getPassWord();
            showStep(R.string.confirm_pwd);
        } else if (getString(R.string.confirm_pwd).equals(title)) {
            confirmPwd = passwordView.getPassWord();
            if (!newPwd.equals(confirmPwd)) {
                showToast(R.string.findpassword_error);

                // In the set flow, a mismatch returns only to the new-password step.
                showStep(R.string.new_pwd);
            } else {
                presenter.setPayPwd(confirmPwd);

                KeyboardUtils.hideKeyboard(context);
            }
        }
    }

    /**
     * Changing the prompt also changes the step, and clearing the grid makes the next
     * onInputFinish fire only on fresh input.
     */
    private void showStep(int string) {
        tipText.setText(string);
        passwordView.setPassword("");
    }

    @Override
    public UserSetPayPwdPresenter createPresenter() {
        return new UserSetPayPwdPresenter(this);
    }

    @Override
    public void showConfirmDialog() {
        finish();
    }

    @Override
    public void hideLoading() {
        // Here hideLoading resets the flow to the old-password step and clears the entry.
        showStep(R.string.old_pwd);
    }

    @Override
    public void showCancelSuccess() {
        showStep(R.string.new_pwd);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without the extra, the default 1 selects the set flow.
        payPwdType = getIntent().getIntExtra("type", 1);

        tipText = findViewById(R.id.tv_info);
        passwordView = findViewById(R.id.pass);
        passwordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {}

            @Override
            public void onInputFinish(String psw) {
                // onInputFinish fires once the grid is full, and payPwdType routes it to one of
                // the two step handlers.
                if (payPwdType == 1) {
                    handleSetPwdInput();
                } else {
                    handleAlterPwdInput();
                }
            }
        });

        if (payPwdType == 1) {
            setTitle(R.string.setpwd);
            tipText.setText(R.string.new_pwd);
        } else {
            setTitle(R.string.alert_paypwd);
            tipText.setText(R.string.old_pwd);
        }
        passwordView.showKeyboard();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_setpaypwd;
    }

    @Override
    public void onCancelFailed() {
        finish();
    }

    @Override
    public void goBack() {
        // The keyboard is raised again because this step is entered from a presenter callback
        // rather than from typing.
        showStep(R.string.new_pwd);
        passwordView.showKeyboard();
    }

}
