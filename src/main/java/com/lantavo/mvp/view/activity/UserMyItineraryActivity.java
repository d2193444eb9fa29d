/*
 * Shows the user's itinerary in an ExpandableListView or, when there is nothing to show, a
 * separate empty view, never both at once. initView asks the presenter for the itinerary by the
 * user's phone. The ItineraryView callbacks showItinerary and showEmpty then switch which of the
 * two views is visible.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.Nullable;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.result.ScheduleMyListResult;
import com.lantavo.mvp.presenter.UserMyItineraryPresenter;

import java.util.List;

import app.adapter.ItineraryAdapter;
import app.contract.ItineraryView;

/**
 * 我的行程：按日期分组列出用户的预约服务
 */
public class UserMyItineraryActivity extends BaseActivity<UserMyItineraryPresenter> implements ItineraryView {

    private ExpandableListView listView;
    private View emptyView;

    @Override
    public UserMyItineraryPresenter createPresenter() {
        return new UserMyItineraryPresenter(this);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user_my_itinerary;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitle(R.string.user_my_itinerary);
        listView = findViewById(R.id.elv_itinerary);
        emptyView = findViewById(R.id.tv_itinerary_empty);
        UserInfo user = getUserInfo();
        // Without a signed-in user no request is made, and the empty view shows immediately.
        if (user == null) {
            showEmpty();
            return;
        }
        presenter.loadMyItinerary(user.getPhone());
    }

    @Override
    public void showItinerary(List<ScheduleMyListResult.ListBean> items) {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A fresh adapter is set on each delivery, so each call replaces the whole list.
        listView.setAdapter(new ItineraryAdapter(this, items));
        // Every group from 0 to items.size() - 1 is expanded, so each date opens with its entries
        // visible.
        for (int i = 0; i < items.size(); i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void showEmpty() {
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
}
