/*
 * Reads the push flag from PushManager once in initView and writes it back on each toggle. No
 * presenter is involved, so createPresenter returns null.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.util.PushManager;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;

/**
 * 消息通知: one switch for push notifications. Its state is the one PushManager keeps, and turning
 * it registers or unregisters push through PushManager.
 */
public class UserNotificationSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Switch pushSwitch;

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_notification_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.user_setting_notification);
        pushSwitch = findViewById(R.id.switch_push);
        // The stored state is set before the listener, so opening the page changes nothing.
        pushSwitch.setChecked(PushManager.isNotificationEnabled());
        pushSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Called with the new state on every change, including a later setChecked made by code,
        // since the listener stays attached.
        PushManager.setNotificationEnabled(isChecked);
    }
}
