/*
 * Shows one linked QQ, WeChat or Weibo account passed in the "info" extra and binds or unbinds it.
 * updateViews styles the button by whether a uid exists and picks the ShareSDK platform from the
 * type code. A click on an unbound account clears any stored authorization and asks the platform
 * for the user, with this activity as the listener. onComplete for action 8 then passes type, uid,
 * unionid, name and icon to presenter.bindByUid on the UI thread. A click on a bound account calls
 * presenter.unbindUid instead. The button is disabled on click and enabled again by cancel, error
 * or enableBindButton. showContent and showEmptyState close the screen.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.contract.SimpleActionView;

import app.util.ShareToolbarHelper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.UidAccountsResult;
import com.lantavo.mvp.presenter.UserThirdPlatformBindPresenter;
import com.lantavo.ui.MyScrollView;

import java.util.HashMap;

import app.image.ImageLoader2;

/**
 * 第三方平台绑定
 *
 */

public class UserThirdPlatformBindActivity extends BaseActivity<UserThirdPlatformBindPresenter> implements SimpleActionView, PlatformActionListener {
    private MyScrollView scrollView;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * Read from the "info" extra in initView; updateViews and onClick use it without a null check.
     */
    private UidAccountsResult.ListBean accountInfo;
    private ImageView platformIcon;
    private TextView usernameText;
    private TextView platformTipText;
    private Button bindButton;
    /**
     * Set by updateViews from the type code, and left null for codes other than "0", "1" and "2".
     */
    private Platform platform;


    /**
     * showUser fetches the profile after authorization, and its result arrives in onComplete,
     * onError or onCancel.
     */
    private void bindPlatform(Platform platform) {
        showLoading("正在绑定，请稍等...");
        if (platform != null) {
            platform.removeAccount(true);
            ShareSDK.removeCookieOnAuthorize(true);
        }
        platform.setPlatformActionListener(this);
        platform.SSOSetting(false);
        platform.showUser(null);
    }

    private void reportPlatformLogin(Platform platform) {

        // These codes match those in updateViews: "0" QQ, "1" WeChat, "2" Weibo. Only WeChat
        // supplies a unionid; the others send an empty string.
        String type = null;
        String uid = null;
        String unionId = null;
        if (platform.getName().equals(QQ.NAME)) {
            type = "0";
            uid = platform.getDb().getUserId();
            unionId = "";
        } else if (platform.getName().equals(Wechat.NAME)) {
            type = "1";
            uid = platform.getDb().getUserId();
            unionId = platform.getDb().get("unionid");
        } else if (platform.getName().equals("SinaWeibo")) {
            type = "2";
            uid = platform.getDb().getUserId();
            unionId = "";
        }
        final String userName = platform.getDb().getUserName();
        final String userIcon = platform.getDb().getUserIcon();

        // A platform with any other name sends nothing, and the loading state and disabled button
        // are left as they are.
        if (type != null) {
            final String finalType = type;
            final String finalUid = uid;
            final String finalUnionId = unionId;
            // Platform callbacks may arrive off the main thread, so the presenter call is posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.bindByUid(finalType, finalUid, finalUnionId, userName, userIcon);
                    }
                }
            });
        }
    }

    private void updateViews() {
        usernameText.setText(accountInfo.getNickname());
        // An empty uid means not yet bound. A bound account shows its head image and the unbind
        // label.
        if (TextUtils.isEmpty(accountInfo.getUid())) {
            bindButton.setText(R.string.user_bindcard_bind);
            bindButton.setTextColor(Color.WHITE);
            bindButton.setBackgroundResource(R.drawable.selector_button_submit_red);
            platformIcon.setVisibility(View.GONE);
        } else {
            bindButton.setTextColor(Color.BLACK);
            bindButton.setText(R.string.third_gounbind);
            bindButton.setBackgroundResource(R.drawable.bg_full_9b9b9b);
            ImageLoader2.load(platformIcon, accountInfo.getHeadImg()).placeholder().show();
            platformIcon.setVisibility(View.VISIBLE);
        }

        // A type code outside the three cases keeps the previous tip text and platform.
        switch (accountInfo.getType()) {
            case "0":// QQ
                platformTipText.setText(R.string.third_qq_tip);
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
            case "1":// 微信
                platformTipText.setText(R.string.third_wechat_tip);
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case "2":// 新浪
                platformTipText.setText(R.string.third_weibo_tip);
                platform = ShareSDK.getPlatform("SinaWeibo");
                break;
        }
    }

    @Override
    public UserThirdPlatformBindPresenter createPresenter() {
        return new UserThirdPlatformBindPresenter(this);
    }

    @Override
    public void showContent() {
        finish();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.user_setting_third);

        // 初始化Toolbar
        toolbar = findViewById(R.id.toolbar);
        scrollView = findViewById(R.id.scrollView);
        toolbarTitle = findViewById(R.id.toolbar_title);
        ImageView backView = findViewById(R.id.iv_back);

        // The toolbar and back area share the same dark color so they look like one bar.
        toolbar.setBackgroundColor(Color.parseColor("#2B2E34"));
        backView.setImageResource(R.drawable.ico_back_white);
        backView.setBackgroundColor(Color.parseColor("#2B2E34"));

        accountInfo = (UidAccountsResult.ListBean) getIntent().getSerializableExtra("info");

        platformIcon = findViewById(R.id.iv_platform);
        usernameText = findViewById(R.id.tv_platform_username);
        platformTipText = findViewById(R.id.tv_platform_tip);
        bindButton = (Button) findViewAndBindClick(R.id.btn_platform_bind, true);


        updateViews();
    }

    @Override
    public void enableBindButton() {
        bindButton.setEnabled(true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_third_platform_bind;
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == 8) {
            Log.d(TAG, "onComplete: " + platform.toString());
        }

        // Every cancel enables the button again, whatever the action code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_platform_bind:
                // Disabled so repeated taps cannot start a second request before a callback
                // enables it again.
                bindButton.setEnabled(false);

                if (!TextUtils.isEmpty(accountInfo.getUid())) {
                    //解绑第三方账号
                    presenter.unbindUid(accountInfo.getType(), accountInfo.getUid(), accountInfo.getUnionId());
                    // Returning skips the bind path below.
                    return;
                }
                bindPlatform(platform);

                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only action 8 reports the account; other actions leave the button disabled.
        if (i == 8) {
            reportPlatformLogin(platform);
            Log.d(TAG, "onComplete: " + platform.toString());
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (i == 8) {
            Log.d(TAG, "onComplete: " + platform.toString());
        }
        throwable.printStackTrace();

        // After an error, the button is enabled on the UI thread so the user can try again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindButton.setEnabled(true);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, after initView has set the toolbar and scroll view fields.
        ShareToolbarHelper.setup(toolbar, scrollView, getString(R.string.user_setting_third));
        toolbarTitle.setTextColor(Color.WHITE);
        toolbarTitle.setText(R.string.user_setting_third);
    }

    @Override
    public void showEmptyState() {
        finish();
    }

}
