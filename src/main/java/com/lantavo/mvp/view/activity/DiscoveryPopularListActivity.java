/*
 * Shows a popular list under two tabs, chosen by an around value of 1 or 2, and keeps each tab's
 * items once loaded. initView reads around from the intent, requests that tab's list and marks its
 * tab. showPopular stores each answer in the cache of the current tab and shows it. A tab click
 * switches around, then requests the list or reshows the cache; an item tap looks up the entry in
 * the current tab's cache and routes its action through ActionRouter.
 */
package com.lantavo.mvp.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.PopularView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.SharePopularListResult;
import com.lantavo.mvp.presenter.DiscoveryPopularListPresenter;
import com.lantavo.mvp.view.adapter.LoungerListAdapter;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.List;

import app.helper.StatusBarUtils;

import app.jsbridge.ActionRouter;

public class DiscoveryPopularListActivity extends BaseActivity<DiscoveryPopularListPresenter> implements PopularView{

    private RelativeLayout titleLayout;
    private TextView       tabOne;
    private TextView       tabTwo;
    private RecyclerView   listView;
    private LoungerListAdapter loungerAdapter;
    /**
     * Null means tab 1 is not loaded yet; secondList plays the same part for tab 2.
     */
    private List<SharePopularListResult.ListBean> firstList;
    private List<SharePopularListResult.ListBean> secondList;
    /**
     * 1 marks the first tab; any other value is treated as the second tab throughout.
     */
    private int            around = 1;

    @Override
    public DiscoveryPopularListPresenter createPresenter() {
        return new DiscoveryPopularListPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        around = getIntent().getIntExtra("around", 1);
        presenter.loadPopularList(around);

        findViewAndBindClick(R.id.iv_back, true);
        tabOne = findViewAndBindClick(R.id.tv_tab1, true);
        tabTwo = findViewAndBindClick(R.id.tv_tab2, true);
        if (around == 1) {
            selectTab(tabOne);
        } else {
            selectTab(tabTwo);
        }
        listView = findViewById(R.id.rl_lounger_list);
        listView.setLayoutManager(new LinearLayoutManager(this));

        loungerAdapter = new LoungerListAdapter(R.layout.item_discovery_detail_list, null);
        // A plain empty view is set up front and shows while the list has no items.
        loungerAdapter.setEmptyView(new EmptyView(this));
        loungerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SharePopularListResult.ListBean dataBean = null;
                // The entry comes from the current tab's cache at the tapped position, the same
                // list setNewData last gave the adapter.
                if (around == 1) {
                    dataBean = firstList.get(position);
                } else {
                    dataBean = secondList.get(position);
                }
                ActionRouter.handleAction(DiscoveryPopularListActivity.this, dataBean.getAction(), null);
            }
        });
        listView.setAdapter(loungerAdapter);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_discovery_lounger_list;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tab1:
                around = 1;
                // A null cache triggers a request; otherwise the stored list is shown with no new
                // call.
                if (firstList == null) {
                    presenter.loadPopularList(around);
                } else {
                    loungerAdapter.setNewData(firstList);
                }
                selectTab(tabOne);
                break;
            case R.id.tv_tab2:
                around = 2;
                if (secondList == null) {
                    presenter.loadPopularList(around);
                } else {
                    loungerAdapter.setNewData(secondList);
                }
                selectTab(tabTwo);
                break;
            default:
                break;
        }
    }

    /**
     * Both tabs are reset to the unselected state and color first, so only the tab passed in ends
     * up selected.
     */
    private void selectTab(TextView selectedTab) {
        tabOne.setSelected(false);
        tabTwo.setSelected(false);
        tabOne.setTextColor(Color.parseColor("#9B9B9B"));
        tabTwo.setTextColor(Color.parseColor("#9B9B9B"));
        selectedTab.setSelected(true);
        selectedTab.setTextColor(Color.parseColor("#0A2333"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so fitStatusBar is applied to the title bar again each time the
        // screen comes back.
        titleLayout = findViewById(R.id.rl_title);
        StatusBarUtils.fitStatusBar(this, titleLayout);
    }

    @Override
    public void showPopular(List<SharePopularListResult.ListBean> listBeans) {
        if (around == 1) {
            firstList = listBeans;
            // A null answer is stored as an empty list, so the tab counts as loaded and a later
            // click shows it empty rather than requesting again.
            if (firstList == null) {
                firstList = new ArrayList<>();
            }
            loungerAdapter.setNewData(firstList);
        } else {
            secondList = listBeans;
            if (secondList == null) {
                secondList = new ArrayList<>();
            }
            loungerAdapter.setNewData(secondList);
        }
    }
}
