/*
 * Shows a paged list of orders for one order type, loaded through OrderListPresenter, with
 * pull-to-refresh, load-more and keyword search. pageNum and orders are the shared state. Refresh
 * resets pageNum to 1 and load-more advances it. The presenter callbacks showOrders and
 * showNoMoreData use pageNum to decide whether to replace the list or append to it. initData ends
 * by triggering a refresh, which issues the first request.
 */
package com.lantavo.mvp.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantavo.activity.R;
import com.lantavo.listener.OnStringClickListener;
import com.lantavo.mvp.contract.OrderListContract;
import com.lantavo.mvp.model.result.OrderResult;
import com.lantavo.mvp.presenter.OrderListPresenter;
import com.lantavo.mvp.view.activity.OrderListActivity;
import com.lantavo.mvp.view.adapter.OrderListAdapter;
import com.lantavo.webnative.WebNativeRouter;
import com.lantavo.widget.empty.EmptyView;
import com.lantavo.arms.mvp.IPresenter;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentOrder extends BaseFragment implements OrderListContract.View {

    private ListView orderList;
    private EmptyView emptyView;
    private OrderListAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    private int type;
    private int pageNum = 1;
    /**
     * Owned by this fragment and handed to the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<OrderResult.PageOrderBean> orders = new ArrayList<>();
    private final int firstPage = 1;
    /**
     * Sent with every request. search replaces it and restarts from page 1.
     */
    private String keyword = "";

    @Override
    public IPresenter obtainPresenter() {
        return createOrderPresenter();
    }

    /**
     * Toast requests from the presenter are ignored in this view.
     */
    @Override
    public void showToast(@NonNull String text) {

    }

    @Override
    public void showToastById(@NonNull int strResID) {

    }


    public OrderListPresenter createOrderPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Requires arguments with an int "type". It is sent to the presenter as a string, so 2
        // becomes "2".
        type = bundle.getInt("type");
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        orderList = (ListView) findView(R.id.lv_order);
        emptyView = (EmptyView) findView(R.id.no_data);
        adapter = new OrderListAdapter(orders, mContext);
        orderList.setAdapter(adapter);
        // Row buttons pass their order number to the presenter's handleOrder.
        adapter.setOnButtonClickListener(new OnStringClickListener() {
            @Override
            public void onClick(String orderNo) {
                ((OrderListPresenter) mPresenter).handleOrder(orderNo);
            }
        });
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                WebNativeRouter.navigate(mContext, orders.get(position).getAction(), Integer.valueOf(1));
            }
        });
        // Both paths keep the current keyword. For example, after a refresh loads page 1, a
        // load-more sets pageNum to 2 and its results are appended; a later refresh sets pageNum
        // back to 1 and replaces the list.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNum = firstPage;
                ((OrderListPresenter) mPresenter).getOrderList(pageNum, "" + type, keyword, false);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                    pageNum++;
                ((OrderListPresenter) mPresenter).getOrderList(pageNum, "" + type, keyword, false);
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * 搜索
     */
    public void search(String keyword) {
        this.keyword = keyword;
        refreshLayout.autoRefresh();
    }

    @Override
    public void hideLoading() {
        // Both loads are finished because this callback does not say which kind of load ended.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showOrders(List<OrderResult.PageOrderBean> pageOrder) {
        // On page 1 the old rows are dropped and the list scrolls to the top; later pages are
        // appended.
        if (pageNum == firstPage) {
            orders.clear();
            emptyView.setVisibility(View.GONE);
            orderList.smoothScrollToPosition(0);
        }
        orders.addAll(pageOrder);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        // An empty first page clears the list and shows the empty view. On a later page the
        // existing rows stay, and further load-more is turned off.
        if (pageNum == firstPage) {
            orders.clear();
            adapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void openOrderList() {
        Intent intent = new Intent(mContext, OrderListActivity.class);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }
}
