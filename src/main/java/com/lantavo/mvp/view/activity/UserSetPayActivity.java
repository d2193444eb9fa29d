/*
 * Lets the user turn the payment password on or off and opens the screens for changing it or
 * reaching customer service. At start, the presenter loads the current settings, and
 * showPayPwdInfo sets the switch and the change button from them. Turning the switch on sends
 * status "1" at once. Turning it off puts the switch back on and asks for the password in a
 * dialog, then sends status "0" with that password. After a status change, showPayPwdSet closes
 * the dialog and loads the settings again, so the switch is redrawn from the reloaded data.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.contract.PayPwdView;

import app.dialog2.ClosePayPwDialog;
import app.dialog2.CustomerServiceDialog;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import com.lantavo.mvp.presenter.UserSetPayPresenter;
import com.lantavo.widget.gridpasswordview.GridPasswordView;

/**
 * 支付密码设置页面
 */

public class UserSetPayActivity extends BaseActivity<UserSetPayPresenter> implements PayPwdView, CompoundButton.OnCheckedChangeListener {


    private Switch payStatusSwitch;
    private Button alterPwdButton;
    /**
     * Created the first time the user tries to turn the switch off, then reused for every later
     * attempt.
     */
    private ClosePayPwDialog payPwdDialog;

    private void showPayPwdDialog() {
        if (payPwdDialog == null) {
            payPwdDialog = new ClosePayPwDialog(context, new GridPasswordView.OnPasswordChangedListener() {
                @Override
                public void onTextChanged(String psw) {

                }

                @Override
                public void onInputFinish(String psw) {
                    // The entered password goes with status "0". Clearing the grid means a
                    // reopened dialog starts empty.
                    presenter.setPayPwdStatus("0", psw);
                    payPwdDialog.getPasswordView().setPassword("");
                }
            });
        }
        payPwdDialog.show();
        // The keyboard is raised on every show, not only when the dialog is first created.
        payPwdDialog.getPasswordView().showKeyboard();
    }

    @Override
    public UserSetPayPresenter createPresenter() {
        return new UserSetPayPresenter(this);
    }

    @Override
    public void showPayPwdSet() {
        if (payPwdDialog != null) {
            payPwdDialog.dismiss();
        }
        presenter.loadPayPwdInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.setpaypwd);

        payStatusSwitch = findViewById(R.id.turn_on_off);
        alterPwdButton = (Button) findViewAndBindClick(R.id.btn_user_alterpaypwd, true);
        findViewAndBindClick(R.id.btn_user_alterpaypwd, true);
        findViewAndBindClick(R.id.btn_user_forgotpaypwd, true);

        // The switch and button stay as laid out until showPayPwdInfo receives this result.
        presenter.loadPayPwdInfo();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_setpay;
    }

    @Override
    public void showPayPwdInfo(PayPwdInfoResult payPwdInfo) {
        // The listener is detached while the state is applied from data, so setChecked does not
        // reach onCheckedChanged and send a status request. It is attached again below.
        payStatusSwitch.setOnCheckedChangeListener(null);
        // Only "1" checks the switch. For example, "0" leaves it off.
        payStatusSwitch.setChecked(payPwdInfo.getPwdStatus().equals("1"));

        // The change button is usable only when pwdNull is "0".
        alterPwdButton.setEnabled(payPwdInfo.getPwdNull().equals("0"));
        payStatusSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (payStatusSwitch.isChecked()) {
            presenter.setPayPwdStatus("1", null);
        } else {
            // 关闭前需要输入密码确认，先恢复开关状态
            payStatusSwitch.setOnCheckedChangeListener(null);
            payStatusSwitch.setChecked(true);
            payStatusSwitch.setOnCheckedChangeListener(this);

            // The switch stays on; only a confirmed password followed by a reload can turn it off.
            showPayPwdDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_user_alterpaypwd: {
                Intent intent = new Intent(this, UserSetPayPwdActivity.class);
                // UserSetPayPwdActivity treats type 2 as the change flow, which starts at the old
                // password. A missing extra gives the default type 1, the set flow.
                intent.putExtra("type", 2); // 修改密码
                startActivity(intent);
                break;
            }
            case R.id.btn_user_forgotpaypwd: {
                new CustomerServiceDialog(this);
                break;
            }
        }
    }
}
