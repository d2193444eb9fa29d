/*
 * Shows the signed-in user's avatar and name above a tab bar with three fragment pages, and has no
 * presenter. The starting tab comes from the "type" extra. Tapping the "mine" view opens the
 * profile page for a result, or starts login when no one is signed in. When the profile page comes
 * back with the refresh result code, the screen is relaunched so the header and tabs are built
 * again. The toolbar is tied to the scroll view each time the screen starts.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.IPresenter;
import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.ui.MyScrollView;
import com.lantavo.widget.MyTabLayout;

import app.ui.fragment.MyCommentFragment;
import app.ui.fragment.MyCommentFragment2;
import app.ui.fragment.MyShareFragment;

import app.adapter.TabPagerAdapter;

import app.util.ActivityUtils;
import app.util.ShareToolbarHelper;

import image.ImageLoader;

import java.util.ArrayList;

public class ShareMyActivity extends BaseActivity implements BaseView {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private MyScrollView scrollView;
    private Toolbar toolbar;
    private MyTabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView headImage;
    private TextView nameText;
    /**
     * Index of the tab selected first; 0 is the first tab.
     */
    private int type = 0;
    /**
     * This request code and the result code below must match in onActivityResult for the relaunch
     * to happen.
     */
    private int requestCodeUserInfo = 1000;
    private int resultCodeRefresh = 1001;

    /**
     * The lists are cleared first so building again never adds the pages twice, and each title is
     * added in the same order as its fragment, so index i pairs fragment i with title i.
     */
    private void initTabs() {
        fragments.clear();
        titles.clear();
        MyShareFragment shareFragment = new MyShareFragment();
        MyCommentFragment2 historyFragment = new MyCommentFragment2();
        MyCommentFragment replyFragment = new MyCommentFragment();
        fragments.add(shareFragment);
        fragments.add(historyFragment);
        fragments.add(replyFragment);
        titles.add(getResources().getString(R.string.share_myshare));
        titles.add(getResources().getString(R.string.user_history_my_share));
        titles.add(getResources().getString(R.string.user_history_my_reply));
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.bindViewPager(viewPager);
        // The "type" extra picks the starting tab once the pager has its pages and the tabs follow it.
        viewPager.setCurrentItem(type);
    }

    private void showUserInfo() {
        UserInfo userInfo = ActivityUtils.getUserInfo();
        ImageLoader.load(headImage, userInfo.getHead()).placeholder(R.drawable.user_head_default).circle().into();
        if (TextUtils.isEmpty(userInfo.getUsername())) {
            // With no username, the name falls back to the member label followed by the user id.
            nameText.setText(getString(R.string.member) + userInfo.getUserId());
        } else {
            nameText.setText(userInfo.getUsername());
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // On redirect, this returns before any view is looked up or bound, so the fields stay
        // null.
        if (ActivityUtils.needsRedirect(context)) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key leaves type at 0, the first tab.
            type = bundle.containsKey("type") ? bundle.getInt("type") : 0;
        }
        findViewAndBindClick(R.id.tv_mine, true);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.my_pager);
        headImage = findViewById(R.id.iv_head);
        nameText = findViewById(R.id.tv_name);
        scrollView = findViewById(R.id.scrollView);
        toolbar = findViewById(R.id.toolbar);
        // Both calls depend on the views found just above, so they must come after the lookups.
        showUserInfo();
        initTabs();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_my_share;
    }

    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restart this screen after returning from the profile page with the refresh result
        if (requestCode == requestCodeUserInfo && resultCode == resultCodeRefresh) {
            // The new intent carries no extras, so the relaunched screen opens on the first tab.
            startActivity(new Intent(context, ShareMyActivity.class));
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_mine:
                if (ActivityUtils.isLogin()) {
                    startActivityForResult(new Intent(getActivity(), UserInfoActivity.class), requestCodeUserInfo);
                } else {
                    ActivityUtils.login();
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs in onStart rather than initView, so it is applied again each time the screen
        // becomes visible.
        ShareToolbarHelper.setupToolbar(toolbar, scrollView, getString(R.string.share_myshare));
    }
}
