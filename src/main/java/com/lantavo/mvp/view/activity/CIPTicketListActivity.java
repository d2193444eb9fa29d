/*
 * Lists CIP entries and opens the detail screen for an active one. The "airportCode" and
 * "disableStatus" extras decide the list's mode: with an airport code, pull-to-refresh and
 * load-more are turned off, and status "1" changes the title and hides the link to expired
 * entries. Each load goes through presenter.loadEquities; showEquityList either replaces or
 * appends the results and stops paging on a short page, and hideLoading ends both refresh and
 * load-more indicators. The tv_disable link opens a new instance of this screen with status "1"
 * and no airport code.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.EquityListView;
import app.util.ActivityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.EquityBean;
import com.lantavo.mvp.model.result.EquityListResult;
import com.lantavo.mvp.presenter.CIPTicketListPresenter;
import com.lantavo.mvp.view.adapter.EquityAdapter;
import com.lantavo.widget.empty.EmptyView;

public class CIPTicketListActivity extends BaseActivity<CIPTicketListPresenter> implements EquityListView {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    EquityAdapter adapter;
    String airportCode;
    String disableStatus = "0";  // 是否失效 0-未失效 1-已失效
    private TextView disableText;

    @Override
    public CIPTicketListPresenter createPresenter() {
        return new CIPTicketListPresenter(this);
    }

    // 初始化适配器
    private void initAdapter() {
        // The "cip" argument is passed to EquityAdapter as given.
        adapter = new EquityAdapter("cip");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only entries with status "0" open the detail; taps in the expired list do
                // nothing.
                if ("0".equals(disableStatus)) {
                    String userAgentId = ((EquityBean) adapter.getData().get(position)).getUserAgentId();
                    Intent intent = new Intent(context, CIPTicketDetailActivity.class);
                    // The entry's userAgentId is sent under the key that CIPTicketDetailActivity
                    // reads as the coupon number.
                    intent.putExtra("cipcouponNumber", userAgentId);
                    startActivity(intent);
                }
            }
        });
    }

    private void initRefresh() {
        // With an airport code, only the initial load in initData runs.
        if (airportCode != null) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
        }
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The third argument is false for load-more and true for refresh; the fourth is
                // true only for the first load in initData.
                presenter.loadEquities(disableStatus, airportCode, false, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadEquities(disableStatus, airportCode, true, false);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (ActivityUtils.shouldFinish(this)) return;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            airportCode = extras.getString("airportCode", null);
            // Without this extra, the status stays "0".
            disableStatus = extras.getString("disableStatus", "0");
        }
        disableText = (TextView) findViewAndBindClick(R.id.tv_disable, true);
        if ("1".equals(disableStatus)) {
            setTitle(R.string.equity_disable_title);
            disableText.setVisibility(View.GONE);
        } else {
            setTitle(R.string.cip_ticket_list);
            disableText.setVisibility(View.VISIBLE);
        }
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        initAdapter();
        initRefresh();
        // Initial load, with the refresh flag set so the adapter data is replaced.
        presenter.loadEquities(disableStatus, airportCode, true, true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_equity_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_disable) {
            // No airportCode is passed, so the new instance has refresh and load-more enabled.
            Intent intent = new Intent(context, CIPTicketListActivity.class);
            intent.putExtra("disableStatus", "1");
            startActivity(intent);
        }
    }

    @Override
    public void showEquityList(EquityListResult equities, boolean isRefresh) {
        // A refresh replaces the adapter data; load-more appends to it.
        if (isRefresh) {
            adapter.setNewData(equities.getList());
        } else {
            adapter.addData(equities.getList());
        }
        // Fewer than 10 items ends paging. Example: 7 items stops load-more, while exactly 10
        // still allows another page.
        if (equities == null || equities.getList() == null || equities.getList().size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty view is set only once, with a tip chosen by the list's status.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(new EmptyView(this)
                    .setTip(getString("1".equals(disableStatus) ? R.string.no_disable_equity_tip : R.string.no_equity_tip))
                    .setImage(R.drawable.empty_card));
        }
    }

    @Override
    public void hideLoading() {
        // Both are called because this method does not know which indicator is active.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
