/*
 * Shows the signed-in user's cards in three tabs: all, usable and invalid. Each tab is a
 * CardListFragment paged by a ViewPager that is bound to MyTabLayout. The buy, donate and unbind
 * buttons each log an Analytics event and open their own screen. Unbind is started for a result
 * with request code 1. If the user must log in first, initView returns before building anything.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.presenter.CardListPresenter;
import com.lantavo.widget.MyTabLayout;

import app.ui.fragment.CardListFragment;

import java.util.ArrayList;

import app.util.ActivityUtils;
import app.util.Analytics;

/**
 * 用户的卡列表展示界面
 */
public class UserCardListActivity extends BaseActivity implements BaseView {

    final int defaultCardType = 1;
    private ArrayList<Fragment> fragments = new ArrayList<>();//tab 页面集合
    private ArrayList<String> titles = new ArrayList<>();//tab 标题列表

    ViewPager viewPager;
    MyTabLayout tabLayout;

    public UserCardListActivity() {}

    @Override
    public void initView(final Bundle savedInstanceState) {
        // Returns early when needLogin reports true, leaving the buttons unbound and the pager
        // without an adapter.
        if (ActivityUtils.needLogin(this)) {
            return;
        }
        setTitle(R.string.user_mycard);

        findViewAndBindClick(R.id.btn_buy, true);
        findViewAndBindClick(R.id.btn_donate, true);
        findViewAndBindClick(R.id.tv_unbind, true);
        viewPager = (ViewPager) findViewById(R.id.vp_card);
        tabLayout = (MyTabLayout) findViewById(R.id.tabLayout);
        // 添加fragment
        fragments.add(CardListFragment.newInstance(1));
        fragments.add(CardListFragment.newInstance(2));
        fragments.add(CardListFragment.newInstance(3));

        //添加 fragment 对应卡的状态
        titles.add(getString(R.string.all));
        titles.add(getString(R.string.useable));
        titles.add(getString(R.string.invalid));

        //为viewpager 设置适配器
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.bindViewPager(viewPager);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_card_list;
    }

    @Override
    public CardListPresenter createPresenter() {
        // No presenter is created for this screen.
        return null;
    }

    /**
     * 事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_buy:
                Analytics.onEvent(this, "8.0CardlistBuy");
                Intent intent = new Intent(this, MembershipBuyActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_donate:
                // 会员转赠
                Analytics.onEvent(this, "8.0CardlistGive");
                startActivity(new Intent(this, UserDonateActivity.class));
                break;
            case R.id.tv_unbind:
                Analytics.onEvent(this, "8.0CardlistUnbound");
                Intent intent2 = new Intent(this, CardListUnbindActivity.class);
                // Started for a result with request code 1.
                startActivityForResult(intent2, 1);
                break;
        }
    }
}
