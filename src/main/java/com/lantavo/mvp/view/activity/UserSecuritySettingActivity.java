/*
 * Builds the security page in two stages. initView checks sign-in, finds the views and binds
 * clicks on three fixed rows. onResume fills the phone and login password state from the cached
 * UserInfo, then asks the presenter for the payment password and account states. Those arrive
 * through showPayPwdInfo and showAccounts. showPayPwdInfo also stores its result, so a tap on the
 * payment password row can choose between the set screen and the settings screen. onClick handles
 * the three fixed rows, while each account row gets its own listener.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.SecuritySettingView;
import app.helper.DensityUtils;
import app.util.ActivityUtils;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import com.lantavo.mvp.model.result.UidAccountsResult;
import com.lantavo.mvp.presenter.UserSecuritySettingPresenter;

import java.util.List;

/**
 * 安全设置: the phone, the login password, the payment password, the linked third-party accounts
 * and closing the account. Each row opens the screen that changes it; the states are loaded again
 * on every resume, so changes made on those screens show when the user comes back.
 */
public class UserSecuritySettingActivity extends BaseActivity<UserSecuritySettingPresenter> implements SecuritySettingView {

    private TextView phoneView;
    private TextView loginPwdStateView;
    private TextView payPwdStateView;
    /** One row per platform, rebuilt from each account list the presenter delivers. */
    private LinearLayout accountsLayout;
    /** The last payment password state; null until it has loaded. */
    private PayPwdInfoResult payPwdInfo;

    @Override
    public UserSecuritySettingPresenter createPresenter() {
        return new UserSecuritySettingPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_security_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // When needLogin is true the method returns before any view is found or any click is
        // bound.
        if (ActivityUtils.needLogin(this)) {
            return;
        }
        setTitle(R.string.user_setting_security);

        phoneView = findViewById(R.id.tv_security_phone);
        loginPwdStateView = findViewById(R.id.tv_login_pwd_state);
        payPwdStateView = findViewById(R.id.tv_pay_pwd_state);
        accountsLayout = findViewById(R.id.layout_accounts);
        findViewAndBindClick(R.id.layout_login_pwd, true);
        findViewAndBindClick(R.id.layout_pay_pwd, true);
        findViewAndBindClick(R.id.layout_cancel_account, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Nothing to show once the user is signed out (the guard, or closing the account).
        if (isFinishing() || !ActivityUtils.isLogin()) {
            return;
        }
        // A null UserInfo leaves the phone and login password text as they were; the two loads
        // below still run.
        UserInfo user = getUserInfo();
        if (user != null) {
            phoneView.setText(user.getPhone());
            // hasPwd "0": no login password yet (the same test as the dot on the settings screen).
            loginPwdStateView.setText("0".equals(user.getHasPwd())
                    ? R.string.security_state_unset : R.string.security_state_set);
        }
        presenter.loadPayPwdInfo();
        presenter.loadUidAccounts();
    }

    @Override
    public void showPayPwdInfo(PayPwdInfoResult result) {
        // A null result is ignored and payPwdInfo keeps its earlier value, so the row's text and
        // its click target stay consistent.
        if (result == null) {
            return;
        }
        payPwdInfo = result;
        // pwdNull "1" takes precedence over pwdStatus, so a missing password shows unset whatever
        // the switch says. Otherwise pwdStatus "1" shows on, and anything else, including null,
        // shows off.
        if ("1".equals(result.getPwdNull())) {
            payPwdStateView.setText(R.string.security_state_unset);
        } else if ("1".equals(result.getPwdStatus())) {
            payPwdStateView.setText(R.string.security_state_on);
        } else {
            payPwdStateView.setText(R.string.security_state_off);
        }
    }

    @Override
    public void showAccounts(List<UidAccountsResult.ListBean> accounts) {
        // Emptied first, so each delivery rebuilds the rows; a null list leaves the section empty.
        accountsLayout.removeAllViews();
        if (accounts == null) {
            return;
        }
        // final so the click listener can capture the entry it was built for.
        for (final UidAccountsResult.ListBean account : accounts) {
            TextView row = new TextView(this);
            // An empty uid means the platform is not bound (as on the bind screen).
            String state = TextUtils.isEmpty(account.getUid())
                    ? getString(R.string.security_unbound) : account.getNickname();
            // A bound account with no nickname shows just its title, because a null state is
            // written as empty text. Example: an unbound "QQ" gives "QQ", two spaces, then the
            // unbound text.
            row.setText(account.getTitle() + "  " + (state == null ? "" : state));
            // 12dp is converted to pixels, so the padding keeps the same physical size across
            // screen densities.
            int padding = DensityUtils.dp2px(this, 12);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserThirdPlatformBindActivity.class);
                    // The whole ListBean is passed as a Serializable extra under the key info.
                    intent.putExtra("info", account);
                    startActivity(intent);
                }
            });
            accountsLayout.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so whatever the base class does on a click happens before the
        // row's own action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_login_pwd:
                // Without a login password it is set after an SMS code; otherwise the current
                // password is asked first.
                Intent pwdIntent = new Intent(this, UpdatePhoneAndPwdActivity.class);
                pwdIntent.putExtra("updateType", "password");
                UserInfo user = getUserInfo();
                // A null UserInfo sends showView "password", the same as for a user who has a
                // password.
                pwdIntent.putExtra("showView",
                        user != null && "0".equals(user.getHasPwd()) ? "phone" : "password");
                startActivity(pwdIntent);
                break;
            case R.id.layout_pay_pwd:
                // Before showPayPwdInfo has delivered, payPwdInfo is null and the tap goes to
                // UserSetPayActivity, as when a password exists.
                if (payPwdInfo != null && "1".equals(payPwdInfo.getPwdNull())) {
                    // No payment password yet: it is set first (type 1); the switch and the change
                    // screen need one.
                    Intent setIntent = new Intent(this, UserSetPayPwdActivity.class);
                    setIntent.putExtra("type", 1);
                    startActivity(setIntent);
                } else {
                    startActivity(new Intent(this, UserSetPayActivity.class));
                }
                break;
            case R.id.layout_cancel_account:
                startActivity(new Intent(this, CancelAccountActivity.class));
                break;
        }
    }
}
