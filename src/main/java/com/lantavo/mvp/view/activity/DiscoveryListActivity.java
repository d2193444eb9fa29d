/*
 * Shows a one-page list of discovery events: initView sets up an empty list and requests the data,
 * and showDiscoveryItems fills it when the presenter answers.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.DiscoveryListView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.DiscoveryListResult;
import com.lantavo.mvp.presenter.DiscoveryListPresenter;
import com.lantavo.mvp.view.adapter.DiscoveryListAdapter;

import java.util.List;

public class DiscoveryListActivity extends BaseActivity<DiscoveryListPresenter> implements DiscoveryListView {

    private RecyclerView         rvDiscovery;
    private DiscoveryListAdapter listAdapter;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_discovery_list;
    }

    @Override
    public DiscoveryListPresenter createPresenter() {
        return new DiscoveryListPresenter(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.discovery_hot_events);
        rvDiscovery = this.findViewById(R.id.rl_discovery);
        // Created with null data, so the list shows nothing until a non-empty result arrives.
        listAdapter = new DiscoveryListAdapter(R.layout.item_discovery_activity, null);
        rvDiscovery.setAdapter(listAdapter);
        rvDiscovery.setLayoutManager(new LinearLayoutManager(this));
        presenter.loadDiscoveryList();
    }

    @Override
    public void showDiscoveryItems(List<DiscoveryListResult.ListBean> listBeans) {
        // A null or empty result is ignored, so whatever list was shown before stays on screen.
        if (null != listBeans && listBeans.size() > 0) {
            listAdapter.setNewData(listBeans);
        }
    }
}
