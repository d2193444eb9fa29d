/*
 * Lists equities of one type, either the usable ones (disableStatus "0") or the disabled ones
 * ("1"), and routes taps to EquityDetailActivity. init reads type, disableStatus and title from
 * the extras, sets the title, builds the adapter with that type and triggers the first presenter
 * load. The presenter delivers rows through showEquityList and ends pull-to-refresh through
 * hideLoading. The disable link opens a second instance of this same screen with disableStatus
 * "1", and that instance hides the link.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.EquityListView2;

import app.util.ActivityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.EquityBean;
import com.lantavo.mvp.model.result.EquityListResult;
import com.lantavo.mvp.presenter.EquityListPresenter;
import com.lantavo.mvp.view.adapter.EquityAdapter;
import com.lantavo.widget.empty.EmptyView;

public class EquityListActivity extends BaseActivity<EquityListPresenter> implements EquityListView2 {
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView disableView;
    EquityAdapter adapter;
    String type;
    /**
     * Any value other than "1" is treated as the usable list for the title and link, but only
     * exactly "0" enables row taps.
     */
    String disableStatus = "0";

    @Override
    public EquityListPresenter createPresenter() {
        return new EquityListPresenter(this);
    }

    @Override
    public void showEquityList(EquityListResult result) {
        // setNewData replaces the whole list, so each load or refresh shows just the latest
        // result.
        adapter.setNewData(result.getList());

        // The empty view is built once, on the first result; its tip depends on disableStatus,
        // which does not change within an instance.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(new EmptyView(this)
                    .setTip(getString("1".equals(disableStatus) ? R.string.no_disable_equity_tip : R.string.no_equity_tip))
                    .setImage(R.drawable.empty_card));
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // When ActivityUtils.isInvalid reports true, init returns before any view or presenter is
        // touched.
        if (ActivityUtils.isInvalid(this)) {
            return;
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // type is null without extras and empty when the key is absent; either value is passed
            // on to the adapter and the presenter as is.
            type = bundle.containsKey("type") ? bundle.getString("type") : "";

            if ("12".equals(type)) {
                setTitle(getString(R.string.service_vip_equity));
            } else if ("6".equals(type)) {
                setTitle(getString(R.string.car_equity));
            }

            disableStatus = bundle.getString("disableStatus", "0");
            String title = bundle.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // An explicit title extra overrides the type-based title, and the disabled-list
                // title below overrides both.
                setTitle(title);
            }
        }

        disableView = (TextView) findViewAndBindClick(R.id.tv_disable, true);

        if ("1".equals(disableStatus)) {
            setTitle(R.string.equity_disable_title);
            disableView.setVisibility(View.GONE);
        } else {
            disableView.setVisibility(View.VISIBLE);
        }

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);

        initRecyclerView();
        initRefreshLayout();

        // The first load passes true, while pull-to-refresh passes false.
        presenter.loadEquityList(type, disableStatus, true);
    }

    private void initRecyclerView() {
        // Created only after init has read type, because the adapter receives it.
        adapter = new EquityAdapter(type);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows in the disabled list do nothing; only usable rows open details, carrying
                // their userAgentId and this list's type.
                if ("0".equals(disableStatus)) {
                    EquityBean equityBean = (EquityBean) adapter.getData().get(position);
                    Intent intent = new Intent(context, EquityDetailActivity.class);
                    intent.putExtra("userAgentId", equityBean.getUserAgentId());
                    intent.putExtra("type", type);
                    startActivity(intent);
                }
            }
        });
    }

    private void initRefreshLayout() {
        // Only pull-to-refresh is used, so onLoadMore stays empty because load-more is switched
        // off here.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadEquityList(type, disableStatus, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void hideLoading() {
        // Both finishers are called, so the indicator stops whichever gesture started the load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_equity_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (R.id.tv_disable == v.getId()) {
            Intent intent = new Intent(context, EquityListActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("disableStatus", "1");
            startActivity(intent);
        }
    }
}
