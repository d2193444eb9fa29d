/*
 * Splash screen that gates startup on privacy consent and then forwards to the guide video or the
 * main screen. initView drops a duplicate instance, shows PrivacyDialog until consent is stored,
 * and otherwise goes straight to initViews. initViews initializes the SDKs, requests a boot image
 * sized to the screen, then either follows a deep link or starts a countdown. The countdown field
 * and its Handler are shared with showBootInfo and showSplashImage, which lengthen, reset or
 * restart the remaining time. The navigated flag keeps the timer from navigating after a tap
 * already did.
 */
package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.contract.LoadingView;
import app.dialog2.PrivacyDialog;
import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.util.Analytics;
import app.util.DesCipher;
import app.util.LocationStore;
import app.util.PrivacyPrefs;
import app.util.StringUtils;

import com.amap.api.maps.MapsInitializer;
import com.lantavo.activity.R;
import com.lantavo.mvp.presenter.LoadingPresenter;
import com.mob.MobSDK;
import com.umeng.commonsdk.UMConfigure;

import app.image.ImageLoader2;
import app.image.listener.ImageCallback;
import app.lifecycle.AppInitializer;
import app.data.AlbumStorage;
import app.data.AnalyticsTracker;

import org.json.JSONObject;

/**
 * app启动界面
 */
public class LoadingActivity extends BaseActivity<LoadingPresenter> implements LoadingView {

    private ImageView backgroundImage;
    private ImageView logoImage;
    private TextView enterButton;
    /**
     * Set by navigateNext; only the countdown checks it.
     */
    private boolean navigated = false;
    private Handler handler;
    /**
     * Remaining delay in ms. Starting from 4000, the ticks at 0, 1, 2 and 3 s bring it down to 0,
     * and the tick at 4 s navigates.
     */
    private double countdown = 4000;

    @Override
    public LoadingPresenter createPresenter() {
        return new LoadingPresenter(this);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // A launch that only brought the existing task to the front finishes this extra splash
        // without running startup again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        // No SDK is initialized here before consent, since initViews is the only caller of
        // initSdks.
        if (!PrivacyPrefs.isPrivacyAccepted(getApplicationContext())) {
            // 用户尚未同意隐私政策：先弹窗，用户同意后再初始化所有 SDK
            showPrivacyDialog();
            return;
        }

        // 用户已同意：恢复完整启动流程
        initViews();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_loading;
    }

    private void startCountdown() {
        // A what-1 message with time left subtracts 1000 and schedules the next tick one second
        // later. Any other state navigates, unless navigated is already set.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1 && countdown > 0) {
                    countdown -= 1000;
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    if (!navigated) {
                        navigateNext(false, null);
                    }
                }
            }
        };
        // The first tick runs at once, so the first 1000 ms are taken off immediately.
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * 展示隐私政策弹窗，包含同意和不同意两个选项。
     */
    private void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.show();

        // 用户点击同意
        dialog.getBtnOk().setOnClickListener(v -> {
            dialog.dismiss();
            // 持久化同意状态，下次启动不再弹窗
            PrivacyPrefs.setPrivacyAccepted(getApplicationContext());
            // 恢复完整启动流程（初始化 SDK、获取开屏图等）
            initViews();
        });

        // 用户点击不同意并退出
        dialog.getBtnCancel().setOnClickListener(v -> finish());
    }

    /**
     * 初始化所有第三方 SDK。
     * <p>
     * 调用时机：用户在隐私政策弹窗中点击同意后，或者用户此前已同意的情况下直接调用。
     */
    private void initSdks() {
        AppInitializer.init();
        // Each consent result is submitted before the matching SDK's init call.
        UMConfigure.submitPolicyGrantResult(getApplicationContext(), true);
        UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(getApplicationContext());
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);
        LocationStore.init(getApplicationContext());
    }

    /**
     * 处理深链跳转：通过外部链接以 {@link Intent#ACTION_VIEW} 启动 App 时，
     * 将解密后的 action 传递给 {@link MainActivity} 并结束当前页面。
     *
     * @return {@code true} 表示已通过深链跳转，调用方不需要执行正常启动流程；
     * {@code false} 表示不是深链场景，应继续正常启动。
     */
    private boolean handleDeepLink() {
        Intent intent = getIntent();
        // 仅处理 ACTION_VIEW（即外部应用/网页唤起）场景
        if (!Intent.ACTION_VIEW.equals(intent.getAction())) return false;

        Uri uri = intent.getData();
        if (uri == null) return false;

        try {
            String uriString = uri.toString();
            // 截取 "//" 之后的内容
            uriString = uriString.substring(uriString.indexOf("//") + 2);
            Log.i("uri", uriString);
            Intent mainIntent = new Intent(this, MainActivity.class);
            try {
                // 解密 action 后传给 MainActivity，失败时忽略
                mainIntent.putExtra("action", DesCipher.decrypt(uriString));
            } catch (Exception ignored) {
            }
            // MainActivity is opened even when decryption failed, in that case without an action
            // extra.
            startActivity(mainIntent);
            finish();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the parsing threw, so normal startup continues with the countdown.
        return false;
    }

    private void initViews() {
        initSdks();
        backgroundImage = (ImageView) findViewAndBindClick(R.id.iv_loading_bg, true);
        logoImage = (ImageView) findViewById(R.id.iv_dp_logo);
        enterButton = (TextView) findViewAndBindClick(R.id.btn_go, true);

        StatusBarUtils.setStatusBar(this, null);

        AlbumStorage.init();

        // The size key is width*height, e.g. "1080*2340" on a 1080 by 2340 screen.
        presenter.loadBootImage(DensityUtils.getScreenWidth(LoadingActivity.this) + "*" + DensityUtils.getScreenHeight(LoadingActivity.this));

        AnalyticsTracker.initSession();
        AnalyticsTracker.initDevice();
        AnalyticsTracker.initChannel();
        AnalyticsTracker.initUser();

        // A handled deep link has already finished this screen, so the countdown is not started in
        // that case.
        if (!handleDeepLink()) {
            startCountdown();
        }
    }

    @Override
    public void showBootInfo(Object object) {
        SharedPreferences sf = getSharedPreferences("splash", Activity.MODE_PRIVATE);
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            // bootMap with imgUrl and action is required, and getString throws when either is
            // missing. seconds is optional, defaults to 5 and is ignored when not positive.
            JSONObject bootMap = jsonObject.getJSONObject("bootMap");
            String zsimgurl = bootMap.getString("imgUrl");
            String action = bootMap.getString("action");
            double seconds = 5;
            if (jsonObject.has("seconds") && jsonObject.getDouble("seconds") > 0) {
                seconds = jsonObject.getDouble("seconds");
            }
            if (sf != null) {
                // Persisted in the splash preferences, where onClick reads the action when the
                // background is tapped.
                SharedPreferences.Editor editor = sf.edit();
                editor.putString("imgUrl", zsimgurl);
                editor.putString("action", action);
                editor.putFloat("seconds", (float) seconds);
                editor.commit();
            }
            showSplashImage(zsimgurl, seconds);
        } catch (Exception e) {
            // Any parse failure ends the wait: the next tick sees 0 and navigates.
            countdown = 0;

            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void navigateNext(boolean animate, String action) {
        navigated = true;
        Intent intent;
        // The guide video opens only while firstrun8.0 is unset or true and no action was tapped;
        // a tapped action always goes to MainActivity.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("firstrun8.0", true) && action == null) {
            intent = new Intent(LoadingActivity.this, GuideVideoActivity.class);
        } else {
            intent = new Intent(LoadingActivity.this, MainActivity.class);
            if (action != null) {
                intent.putExtra("action", action);
            }
        }
        startActivity(intent);
        //启动后 动画
        if (animate) {
            overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    private void showSplashImage(String url, final double seconds) {
        // Only an all-lower-case or all-upper-case gif suffix counts; mixed case does not.
        boolean isGif = (url != null && (url.endsWith("gif") || url.endsWith("GIF")));
        if (StringUtils.isNotEmpty(url)) {
            // Adds time while the image loads: with 2000 ms left, a still image raises it to 5000
            // and a GIF to 7000.
            countdown += isGif ? 5000 : 3000;
            backgroundImage.setScaleType(isGif ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.FIT_XY);
            if (!isFinishing()) {
                ImageLoader2.load(backgroundImage, url).setGif(isGif).setMode(1).setPlaceholder(R.drawable.transparent).setCallback(new ImageCallback() {
                    @Override
                    public void onSuccess() {
                        // On success, the server time replaces the remaining time, e.g. 5 s gives
                        // 5000. The queued tick is removed before a fresh one is sent, so only one
                        // chain of ticks runs.
                        countdown = seconds * 1000;
                        if (enterButton != null) {
                            enterButton.setVisibility(View.VISIBLE);
                            logoImage.setVisibility(View.GONE);
                            backgroundImage.setBackgroundResource(com.lantavo.activity.R.color.white);
                        }
                        handler.removeMessages(1);
                        handler.sendMessage(handler.obtainMessage(1));
                    }

                    @Override
                    public void onError() {

                    }
                }).build().show();
            }
        } else {
            // With no image, the next tick sees 0 and navigates.
            countdown = 0;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_loading_bg:
                // Reads the action of the last stored boot info, which may come from an earlier
                // launch; with no action, a tap does nothing.
                String action = getSharedPreferences("splash", Activity.MODE_PRIVATE).getString("action", "");
                if (!StringUtils.isEmpty(action)) {
                    Analytics.onEvent(context, "qidongping");
                    navigateNext(false, action);
                }
                break;
            case R.id.btn_go:
                // The enter button skips whatever time is left.
                navigateNext(false, null);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consuming the back press keeps the user on this screen; other keys pass through.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
