/*
 * Shows the invoice history as a paged list with pull-to-refresh and load-more, and lets a row's
 * resend button ask the presenter to email that invoice. The page counter and the items list are
 * the shared state. The refresh callbacks set page before calling loadInvoiceList. The presenter
 * answers through showInvoiceList, showInvoiceListEmpty and hideLoading, which read page to decide
 * between replacing the rows, appending to them or showing the empty view.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.InvoiceListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.InvoiceListResult;
import com.lantavo.mvp.presenter.InvoiceListPresenter;
import com.lantavo.mvp.view.adapter.InvoiceListAdapter;
import com.lantavo.widget.NoDataView;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListActivity extends BaseActivity<InvoiceListPresenter> implements InvoiceListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private InvoiceListAdapter adapter;
    /**
     * Page numbers start at 1; refresh resets page to 1 and load-more advances it before each
     * request.
     */
    private int page = 1;
    private NoDataView noDataView;
    /**
     * The list is filled in place and rendered by the adapter, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<InvoiceListResult.ListBean> items = new ArrayList<>();

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_invoice_record;
    }

    @Override
    public InvoiceListPresenter createPresenter() {
        return new InvoiceListPresenter(this);
    }

    @Override
    public void showInvoiceList(List<InvoiceListResult.ListBean> list) {

        noDataView.setVisibility(View.GONE);

        // Page 1 replaces the rows and later pages append: after a refresh the old rows are
        // dropped, while page 3 adds to the rows from pages 1 and 2.
        if (page == 1) {
            items.clear();
        }
        items.addAll(list);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void showInvoiceListEmpty() {

        // An empty first page means there are no invoices at all, so the no-data view takes the
        // list's place. An empty later page means the end was reached, so load-more stops.
        if (page == 1) {
            refreshLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        setTitle(R.string.invoice_record);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.invoice_list);
        noDataView = findViewById(R.id.noDataView);

        adapter = new InvoiceListAdapter(R.layout.item_invoice_record, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onResendClick(adapter1, view, position));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                presenter.loadInvoiceList(page, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                presenter.loadInvoiceList(page, false);
            }
        });

        noDataView.setNoDataClick(new NoDataView.NoDataClickListener() {
            @Override
            public void onNoDataClick() {
                finish();
            }
        });

        // Only this first load passes true; refresh and load-more pass false.
        presenter.loadInvoiceList(page, true);

    }

    @Override
    public void hideLoading() {
        // Both finish calls run because the callback does not say whether a refresh or a load-more
        // started the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void onResendClick(BaseQuickAdapter adapter, View view, int position) {

        // Only the resend child reacts; position indexes items, the same list the adapter shows.
        if(view.getId() == R.id.resend) {
            presenter.sendInvoiceEmail(items.get(position).getId());
        }
    }
}
