/*
 * Shows a paged order list for one order type, where pull-to-refresh and load-more drive the
 * presenter. Refresh resets pageNum to 1 and load-more adds one. The presenter replies through
 * showOrderPages, hideRefresh, hideLoading and showEmpty, which read pageNum to decide whether to
 * replace the list or append to it. search stores a keyword and triggers a refresh, so the filter
 * applies from page 1. Item clicks route the order's action, and the adapter's cancel callback
 * passes its message to presenter.cancelOrder.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.adapter.OrderListAdapter;
import app.contract.OrderListView;
import app.event.MessageCallback;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.OrderResult;
import com.lantavo.mvp.presenter.OrderListPresenter;
import com.lantavo.mvp.view.activity.OrderListActivity;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.List;

import app.jsbridge.ActionRouter;

/**
 * 订单列表
 * 根据type参数显示不同订单列表，每个实例中有各自的订单请求页码
 */
public class OrderListFragment extends BaseFragment<OrderListPresenter> implements OrderListView {

    private SmartRefreshLayout refreshLayout;
    /**
     * 订单列表显示Listview和订单列表Adapter
     */
    private ListView orderListView;
    private OrderListAdapter orderAdapter;
    // 第一页
    private final int initialPage = 1;
    /**
     * 页码，从1开始
     */
    private int pageNum = 1;
    private int orderType;
    /**
     * 订单集合
     */
    private List<OrderResult.PageOrderBean> orders = new ArrayList<>();
    private EmptyView emptyView;

    /**
     * Sent with every page request and kept across refreshes until search replaces it.
     */
    private String searchKeyword = "";

    @Override
    public void onClick(View v) {

    }

    @Override
    public OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * Needs refreshLayout, which is only set in initView.
     */
    public void search(String keyword) {
        searchKeyword = keyword;
        refreshLayout.autoRefresh();
    }

    @Override
    public void showOrderPages(List<OrderResult.PageOrderBean> pageOrders) {
        // Page 1 replaces the list instead of appending. For example, after pages 1 to 3 are
        // loaded, a refresh sets pageNum to 1, so the reply clears all three pages before adding
        // the new one.
        if (pageNum == initialPage) {
            //页码为1 则清空原有数据
            orders.clear();
            emptyView.setVisibility(View.GONE);
            orderListView.smoothScrollToPosition(0);
        }
        orders.addAll(pageOrders);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts OrderListActivity with the same type and finishes the current one. context must be
     * an Activity for the cast to succeed.
     */
    @Override
    public void showEmpty() {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("type", orderType);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * On page 1 this clears the list and shows the empty view. On any page it turns off further
     * load-more. pageNum keeps its incremented value.
     */
    @Override
    public void hideRefresh() {
        if (pageNum == initialPage) {
            //页码为1 则清空原有数据
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void initView(Bundle identifier) {
        Bundle bundle = getArguments();
        orderType = bundle.getInt("type");
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        orderListView = (ListView) findView(R.id.lv_order);
        emptyView = (EmptyView) findView(R.id.no_data);
        orderAdapter = new OrderListAdapter(orders, context);
        orderListView.setAdapter(orderAdapter);
        orderAdapter.setCancelListener(new MessageCallback() {
            @Override
            public void onMessage(String msg) {
                presenter.cancelOrder(msg);
            }
        });
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight to an index in orders because the ListView has no header
                // views added here.
                ActionRouter.route(context, orders.get(position).getAction(), 1);
            }
        });
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageNum++;
                // The order type is sent as a string. With pageNum already increased, the
                // presenter fetches the next page.
                presenter.loadOrderList(pageNum, orderType + "", searchKeyword, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = initialPage;
                presenter.loadOrderList(pageNum, orderType + "", searchKeyword, false);
            }
        });
        // Triggers onRefresh, so page 1 loads as soon as the view opens.
        refreshLayout.autoRefresh();
    }

    @Override
    public void hideLoading() {
        // Both are finished because either a refresh or a load-more may be running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }
}
