/*
 * Hosts the app's three main sections, home, discovery and user, as fragments swapped inside one
 * container by a bottom tab bar with Lottie icons. Each fragment is added once under its index as
 * a tag and after that only shown or hidden; the selected index is saved to the instance state so
 * a recreated activity reopens the same tab and reuses the fragments already restored. The
 * activity also reacts to outside triggers: an "action" extra on the launch or any new intent, a
 * prefixed key on the clipboard each time it resumes, a location event that may offer a switch to
 * the located airport, and, on start, a one-time prompt per login asking the user to bind.
 * Preferences record which users said "never" to the bind prompt and which located airport was
 * last dismissed.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network2.ApiClient;
import app.data.AnalyticsTracker;
import common.ClipboardConstants;
import app.contract.BindTipView;
import core.AppContext;
import dialog.BindTipDialog;
import dialog.LocationDialog;
import app.http.observer.ApiObserver;
import api.ApiRequest;
import app.jsbridge.ActionRouter;
import com.lantavo.mvp.view.fragment.DiscoveryFragment;
import app.ui.fragment.UserFragment;
import app.util.ActivityUtils;
import app.util.AirportStore;
import app.util.GsonUtil;
import app.util.Analytics;
import util.ClipboardUtils;
import app.util.LocationStore;
import app.util.PushManager;
import app.util.SpanUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.rxbus.RxBus;
import com.lantavo.activity.R;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.mvp.model.bean.Airport;
import com.lantavo.mvp.model.result.BindTipResult;
import com.lantavo.mvp.presenter.MainPresenter;
import com.lantavo.mvp.view.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity<MainPresenter> implements BindTipView {

    /**
     * 装载容器，切换的Fragment都是显示在这个ViewGroup 中
     */
    FrameLayout contentLayout;

    View homeTab;
    View discoveryTab;
    View userTab;
    LottieAnimationView homeIcon;
    LottieAnimationView discoveryIcon;
    LottieAnimationView userIcon;

    /**
     * 当前显示的Fragment
     */
    Fragment currentFragment;

    /**
     * Fragment管理器
     */
    FragmentManager fragmentManager;

    /**
     * 当前选中的索引
     */
    int currentPosition = 0;

    /**
     * 我的
     */
    UserFragment myFragment;

    /**
     * 首页
     */
    HomeFragment homeFragment;

    /**
     * 发现
     */
    DiscoveryFragment discoveryFragment;

    /**
     * Tab views and icons are indexed in the same order: 0 home, 1 discovery, 2 user, matching the
     * fragment tags and getFragmentAt.
     */
    List<View> tabViews = new ArrayList<>();

    List<LottieAnimationView> tabIcons = new ArrayList<>();

    /**
     * Filled lazily in updateTabs with the still icons shown for unselected tabs.
     */
    int[] tabIconResIds;

    /**
     * Filled lazily in updateTabs with the Lottie file each tab plays when it becomes selected.
     */
    String[] tabAnimationFiles;

    @Override
    public MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //注册推送
        PushManager.registerPush(getApplication());

        contentLayout = findViewById(R.id.layout_content);
        homeIcon = findViewById(R.id.iv_home);
        discoveryIcon = findViewById(R.id.iv_discovery);
        userIcon = findViewById(R.id.iv_user);

        //注册监听
        homeTab = findViewAndBindClick(R.id.tab_home, true);
        userTab = findViewAndBindClick(R.id.tab_user, true);
        discoveryTab = findViewAndBindClick(R.id.tab_discovery, true);

        tabViews.clear();
        tabViews.add(0, homeTab);
        tabViews.add(1, discoveryTab);
        tabViews.add(2, userTab);

        tabIcons.add(0, homeIcon);
        tabIcons.add(1, discoveryIcon);
        tabIcons.add(2, userIcon);

        fragmentManager = getSupportFragmentManager();

        // Shows the first tab as well as restoring it, so it has to run after the tab lists and
        // fragmentManager are set up.
        restorePosition(savedInstanceState);

        subscribeLocationEvents();

        AnalyticsTracker.loadPage("index", false, null);
        AnalyticsTracker.loadConfig();

        if (ActivityUtils.isLogin()) {
            AnalyticsTracker.refreshUser(false);
        }

        // Handles an "action" extra on the launch intent; onNewIntent repeats this for later
        // intents.
        handleIntentAction();
    }

    private HomeFragment getHomeFragment() {
        if (homeFragment == null) {
            // After recreation the fragment manager already holds the fragment under tag "0";
            // looking it up first avoids adding a second copy. The other two getters do the same
            // with "1" and "2".
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("0");
        }
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
        }
        return homeFragment;
    }

    private DiscoveryFragment getDiscoveryFragment() {
        if (discoveryFragment == null) {
            discoveryFragment = (DiscoveryFragment) fragmentManager.findFragmentByTag("1");
        }
        if (discoveryFragment == null) {
            discoveryFragment = DiscoveryFragment.newInstance();
        }
        return discoveryFragment;
    }

    private UserFragment getMyFragment() {
        if (myFragment == null) {
            myFragment = (UserFragment) fragmentManager.findFragmentByTag("2");
        }
        if (myFragment == null) {
            myFragment = UserFragment.newInstance();
        }
        return myFragment;
    }

    /**
     * Any position other than 0, 1 or 2 gives null.
     */
    private Fragment getFragmentAt(int position) {
        switch (position) {
            case 0:
                return getHomeFragment();
            case 1:
                return getDiscoveryFragment();
            case 2:
                return getMyFragment();
        }
        return null;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void showTab(int position) {
        Fragment pendingFragment = getFragmentAt(position);
        try {
            // Tapping the tab already shown commits no transaction, but the tab styling below
            // still runs.
            if (currentFragment != pendingFragment) {
                FragmentTransaction trans = fragmentManager.beginTransaction();
                // The first call has nothing to hide; the fragment is added with its index as tag
                // so the getters can find it after recreation.
                if (currentFragment == null) {
                    if (!pendingFragment.isAdded()) {
                        //如果pendingFragment没有新增则新增并提交事务
                        trans.add(R.id.layout_content, pendingFragment, String.valueOf(position)).commit();
                    } else {
                        //已经新增则显示它
                        trans.show(pendingFragment).commit();
                    }
                } else {
                    if (!pendingFragment.isAdded()) {
                        // Other fragments are hidden and not removed, so they keep their views and
                        // state between switches.
                        trans.hide(currentFragment)
                                .add(R.id.layout_content, pendingFragment, String.valueOf(position)).commit();
                    } else {
                        //隐藏当前显示的Fragment，显示pendingFragment
                        trans.hide(currentFragment)
                                .show(pendingFragment).commit();
                    }
                }
            }
            updateTabs(position);
            currentPosition = position;
            currentFragment = pendingFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateTabs(final int position) {
        if (tabIconResIds == null) {
            tabIconResIds = new int[]{
                    R.drawable.ico_home_normal,
                    R.drawable.ico_discover_normal,
                    R.drawable.ico_me_normal
            };
        }
        if (tabAnimationFiles == null) {
            tabAnimationFiles = new String[]{
                    "main_tab_home.json",
                    "main_tab_discovery.json",
                    "main_tab_user.json",
            };
        }
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            LottieAnimationView tabIcon = tabIcons.get(i);
            if (position == i) {
                // The animation plays only when a tab turns selected, so tapping the active tab
                // does not restart it; unselected tabs stop animating and go back to their still
                // icon.
                if (!tabView.isSelected()) {
                    tabView.setSelected(true);
                    tabIcon.setAnimation(tabAnimationFiles[i]);
                    tabIcon.playAnimation();
                }
            } else {
                tabView.setSelected(false);
                tabIcon.cancelAnimation();
                tabIcon.setImageResource(tabIconResIds[i]);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back as "position" by restorePosition when the activity is recreated.
        outState.putInt("position", currentPosition);
    }

    @Override
    protected void onDestroy() {
        LocationStore.clear();
        // Drops the location subscription registered in subscribeLocationEvents before the
        // activity is torn down.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void restorePosition(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Without a saved state, currentPosition keeps its starting value of 0.
            currentPosition = savedInstanceState.getInt("position", 0);
        }
        showTab(currentPosition);
    }

    private void subscribeLocationEvents() {
        RxBus.getDefault().subscribe(this, "com.lantavo.location", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String s) {
                // The dialog work in checkLocationAirport touches views, so it is moved onto the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkLocationAirport();
                    }
                });
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that handleIntentAction reads the new extras and not the
        // ones from launch.
        setIntent(intent);
        //处理跳转
        handleIntentAction();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so text copied in another app is picked up when the user comes
        // back.
        checkClipboardAction();
    }

    private void handleIntentAction() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String actionUrl = bundle.getString("action", null);
            if (actionUrl != null) {
                // The "action" value goes to shareContent; intents without it are ignored.
                shareContent(actionUrl);
                Log.w("www", "有新跳转任务哦!");
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tab_home:
                showTab(0);
                Analytics.trackEvent(this, "8.0Home");
                break;
            case R.id.tab_discovery:
                showTab(1);
                Analytics.trackEvent(this, "8.0Finder");
                break;
            case R.id.tab_user:
                showTab(2);
                Analytics.trackEvent(this, "8.0My");
                break;
        }
    }

    public void checkClipboardAction() {
        String clipBoard = ClipboardUtils.getClipboardText(this);
        if (!TextUtils.isEmpty(clipBoard) && clipBoard.contains(ClipboardConstants.ACTION_PREFIX)) {
            // The clipboard is cleared before the request, so the same text does not fire again on
            // the next resume.
            ClipboardUtils.clearClipboard(this);

            int length = clipBoard.length();
            // preLength is the index just past the first prefix; e.g. a 5-character prefix found
            // at index 2 of a 10-character text gives 7, and data becomes characters 7 to 9. If
            // the prefix ends the text, data stays null and is sent as the key anyway.
            int preLength = clipBoard.indexOf(ClipboardConstants.ACTION_PREFIX) + ClipboardConstants.ACTION_PREFIX.length();
            String data = null;
            if (preLength < length) {
                data = clipBoard.substring(preLength, length);
            }

            ((ApiRequest) ApiClient
                    .request("/VirtualCard-v7/clipboard/getAction")
                    .addParam("key", data))
                    .observe(Object.class)
                    .subscribe(new ApiObserver<Object>() {

                        // Request errors are swallowed with no message to the user.
                        @Override
                        public void onApiError(ApiException e) {

                        }

                        @Override
                        public void onNext(Object obj) {
                            super.onNext(obj);
                            // The reply holds the action that the key stands for; it opens as any action does.
                            ActionRouter.handleAction(MainActivity.this, GsonUtil.fromJson(obj.toString(), Map.class).get("action"), null);
                        }
                    });

        }

    }

    @Override
    protected void onStart() {
        if (ActivityUtils.isLogin()) {
            // 判断是否需要弹出弹窗
            if (!bindTipShown && shouldShowBindTip(ActivityUtils.getUser().getUserId())) {
                bindTipShown = true;
                presenter.checkBindTip();
            }
        } else {
            // Logging out resets the flag, so the next user to log in is checked again.
            bindTipShown = false;
        }
        super.onStart();
    }

    private boolean bindTipShown = false;

    private boolean shouldShowBindTip(String userId) {
        // A user id counts as opted out once it is stored as a key in this file with any non-empty
        // value.
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("bindpopupnever", MODE_PRIVATE);
        String spUserId = sp.getString(userId, "");
        return "".equals(spUserId);
    }

    @Override
    public void showBindTip(BindTipResult result) {
        bindTipDialog = new BindTipDialog(activity);
        bindTipDialog.show();
        // Each button dismisses the dialog; "never" also stores the opt-out, and "bind" routes to
        // the result's action tip.
        bindTipDialog.neverButton().setOnClickListener(this::onBindNeverClicked);
        bindTipDialog.bindButton().setOnClickListener(view -> onBindClicked(result, view));
        bindTipDialog.closeButton().setOnClickListener(this::onBindCloseClicked);
    }

    BindTipDialog bindTipDialog;

    private void onBindNeverClicked(View view) {
        Analytics.trackEvent(MainActivity.this, "8.0BindPopupnever");
        bindTipDialog.dismiss();
        saveBindPopupNever(ActivityUtils.getUser().getUserId());
    }

    private void onBindClicked(BindTipResult result, View view) {
        Analytics.trackEvent(MainActivity.this, "8.0BindPopupbind");
        bindTipDialog.dismiss();
        ActionRouter.route(activity, result.getActionTip(), null);
    }

    private void onBindCloseClicked(View view) {
        Analytics.trackEvent(MainActivity.this, "8.0BindPopupclose");
        bindTipDialog.dismiss();
    }

    private void saveBindPopupNever(String userId) {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("bindpopupnever", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // If a key named literally "userId" exists, every stored opt-out is wiped before this
        // user's entry is written.
        if (sp.contains("userId")) {
            editor.clear();
        }
        // The user id is the key and the fixed text "userId" is the value, which is all
        // shouldShowBindTip looks for.
        editor.putString(userId, "userId");
        editor.commit();
    }

    private LocationDialog locationDialog;

    private void checkLocationAirport() {
        Airport airport = AirportStore.getLocationAirport();
        // Nothing happens when no airport is located, when it matches the selected one, or when it
        // has no name to show.
        if (airport == null
                || airport.getAirportCode().equals(AirportStore.getAirport().getAirportCode())
                || TextUtils.isEmpty(airport.getAirportName())) {
            return;
        }

        final SharedPreferences sp = getSharedPreferences("lastLocationAirport", MODE_PRIVATE);
        String code = sp.getString("airportCode", "");
        // The located airport was already offered and declined through the cancel button.
        if (code.equals(airport.getAirportCode())) {
            // 弹过了 不再提醒
            return;
        }

        // Only the first qualifying event builds the dialog; once the field is set, later events
        // return here.
        if (locationDialog == null) {
            locationDialog = new LocationDialog(this);
        } else {
            return;
        }

        //设置内容文字样式
        SpannableStringBuilder builder = SpanUtils
                .create(getString(R.string.dialog_airport_location_content1), this)
                .setColor(0xFF0A2333)
                .append(airport.getAirportName())
                .setColor(0xFFFA4A3D)
                .append(getString(R.string.dialog_airport_location_content2))
                .setColor(0xFF0A2333).build();
        locationDialog.contentView().setText(builder);

        locationDialog.cancelButton().setOnClickListener(v -> {
            locationDialog.dismiss();
            SharedPreferences.Editor editor = sp.edit();
            // Declining stores the located code, which the check above then uses to stay quiet for
            // that airport.
            editor.putString("airportCode", AirportStore.getLocationAirport().getAirportCode());
            editor.commit();
        });

        locationDialog.confirmButton().setOnClickListener(v -> {
            Airport newAirport = AirportStore.getLocationAirport();
            Airport oldAirport = AirportStore.getAirport();
            // The located values are copied into the existing selected airport object, which is
            // then saved and pushed to the home fragment if it exists.
            oldAirport.setAirportCode(newAirport.getAirportCode());
            oldAirport.setAirportName(newAirport.getAirportName());
            oldAirport.setAirportShortName(newAirport.getAirportShortName());

            AirportStore.saveAirport(oldAirport);

            if (homeFragment != null) {
                homeFragment.updateAirport();
            }
            locationDialog.dismiss();

            SharedPreferences.Editor editor = sp.edit();
            // Accepting clears the stored declined code, so a later airport that differs from the
            // new one can prompt again.
            editor.putString("airportCode", "");
            editor.commit();
        });
    }
}
