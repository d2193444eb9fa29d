/*
 * Settings hub that opens the security, common, FAQ and about screens and handles update checks
 * and logout. It has no presenter. initView binds the rows and asks the upgradePrompt endpoint,
 * with the installed version name, whether an update is needed. An answer with needUpdate 1 is
 * kept and the update dot is shown, so the update row opens UpdateDialog instead of a toast.
 * onResume reloads the user info each time the screen returns, showing the logout button and the
 * security dot only for a logged-in user. Confirming logout clears the login, sends the
 * "com.lantavo.activity.hide" broadcast and closes the screen.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.dialog.ConfirmDialog;
import app.dialog.UpdateDialog;
import app.event.Lifecycle;
import app.util.ActivityUtils;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.result.UpdateVersionResult;

import app.data.AnalyticsTracker;
import app.helper.DensityUtils;
import app.http.observer.ApiObserver;
import app.network2.ApiClient;

/**
 * 设置页面
 *
 */

public class UserSettingActivity extends BaseActivity {

    /**
     * 用户信息
     */
    private UserInfo userInfo5;
    /**
     * Dot on the security row. onResume shows it for a logged-in user whose hasPwd is "0".
     */
    private ImageView safePointView;
    private ImageView updateDotView;
    /**
     * Stays null unless the upgrade prompt answered with needUpdate 1. The update click tests this
     * field.
     */
    private UpdateVersionResult versionResult;

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter, so this screen makes its own requests directly.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.user_setting);

        // 安全设置
        findViewAndBindClick(R.id.layout_setting_safe, true);
        // 系统设置
        findViewAndBindClick(R.id.layout_setting_common, true);
        // 常见问题
        findViewAndBindClick(R.id.layout_setting_question, true);
        // 关于
        findViewAndBindClick(R.id.layout_setting_about, true);
        // 版本更新
        findViewAndBindClick(R.id.layout_updata, true);

        safePointView = (ImageView) findViewById(R.id.iv_safe_point);
        safePointView.setVisibility(View.GONE);

        updateDotView = findViewById(R.id.iv_up_data);
        // The update dot stays hidden until the upgrade prompt offers a newer version; without an
        // answer the update entry shows the "already latest" toast.
        updateDotView.setVisibility(View.GONE);
        ApiClient.newRequest("/VirtualCard-v7/index/upgradePrompt")
                .param("version", DensityUtils.getVersionName())
                .execute(UpdateVersionResult.class)
                .subscribe(new ApiObserver<UpdateVersionResult>() {
                    @Override
                    public void onNext(UpdateVersionResult result) {
                        // Only exactly 1 counts; any other value leaves both the dot and
                        // versionResult as they were.
                        if (1 == result.getNeedUpdate()) {
                            versionResult = result;
                            updateDotView.setVisibility(View.VISIBLE);
                        }
                    }
                });


        // 上报事件
        AnalyticsTracker.trackEvent("setting", false, new Lifecycle() {});

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_setting;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_setting_safe:
                Intent intent = new Intent(this, UserSecuritySettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_setting_about:
                startActivity(new Intent(this, UserHelpCenterActivity.class));
                break;
            case R.id.layout_setting_question:
                startActivity(new Intent(this, UserQuestionActivity.class));
                break;
            case R.id.layout_setting_common:
                startActivity(new Intent(this, UserCommonActivity.class));
                break;
            case R.id.layout_updata:
                // 检查更新
                if (versionResult != null) {
                    // The stored prompt result goes to the update dialog.
                    new UpdateDialog(this, versionResult, 1);
                } else {
                    showToast(R.string.toast_version_is_new);
                }
                break;
            // The logout button is bound in onResume, so it can reach this case only while it is
            // visible.
            case R.id.btn_user_loginout:
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.getContentView().setText(R.string.login_logout);
                dialog.getTitleView().setVisibility(View.GONE);
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the login state and tells broadcast receivers of this action
                        // before the settings screen closes.
                        ActivityUtils.logout();
                        Intent intent = new Intent("com.lantavo.activity.hide");
                        sendBroadcast(intent);
                        finish();
                    }
                });
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that returning from a sub-screen shows the current login and
        // password state.
        userInfo5 = ActivityUtils.getUserInfo();

        if (ActivityUtils.isLogin()) {
            findViewAndBindClick(R.id.btn_user_loginout, true).setVisibility(View.VISIBLE);

            // 安全设置
            if ("0".equals(userInfo5.getHasPwd())) {
                safePointView.setVisibility(View.VISIBLE);
            } else {
                safePointView.setVisibility(View.GONE);
            }

        } else {
            // The button is still bound with a click here, only hidden.
            findViewAndBindClick(R.id.btn_user_loginout, true).setVisibility(View.GONE);
        }
    }
}
