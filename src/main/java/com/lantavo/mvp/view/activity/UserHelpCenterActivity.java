/*
 * Shows an about screen with the app version and three buttons, each opening WebActivity on a
 * fixed page; no presenter is used.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;

import app.helper.DensityUtils;

public class UserHelpCenterActivity extends BaseActivity {
    private TextView versionNameView;

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.user_setting_aboutus);
        findViewAndBindClick(R.id.btn_user_aboutus, true);
        findViewAndBindClick(R.id.btn_user_provision, true);
        findViewAndBindClick(R.id.btn_user_privacy, true);

        versionNameView = findViewById(R.id.tv_user_versionName);
        // The version text is the label string followed by the version name from DensityUtils.
        versionNameView.setText(getString(R.string.app_visionName) + DensityUtils.getVersionName());
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_help_center;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_user_aboutus:
                // WebActivity is given its page through the "title" and "url" extras; the privacy
                // button passes only "url".
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("title",getResources().getString(R.string.user_setting_aboutus_2));
                intent.putExtra("url","https://m.lounge.example/info/aboutUs");
                startActivity(intent);
                break;
            case R.id.btn_user_provision:
                Intent provisiionIntent = new Intent(this,WebActivity.class);
                provisiionIntent.putExtra("title",getResources().getString(R.string.user_setting_provision));
                provisiionIntent.putExtra("url","https://m.lounge.example/info/clause");
                startActivity(provisiionIntent);
                break;
            case R.id.btn_user_privacy:
                Intent PrivacyIntent = new Intent(this,WebActivity.class);
                PrivacyIntent.putExtra("url","https://m.lounge.example/info/Privacy");
                startActivity(PrivacyIntent);
                break;
            default:
        }
    }

    @Override
    public BasePresenter2 createPresenter() {
        // Returns null because this screen does not use a presenter.
        return null;
    }
}
