/*
 * Lists shopping items for one airport. initData reads airportCode, then requests the unfiltered
 * list and the filter options. The presenter answers through showShoppingList, showFilter and
 * hideLoading. A confirm in the SortTabShop panel stores its map in filterMap. That map decides
 * between loadFilterList and loadList, both on the confirm itself and on every later
 * pull-to-refresh.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.FilterView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.ShoppingBean;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.presenter.ShoppingListPresenter;
import com.lantavo.mvp.view.adapter.ShoppingListAdapter;
import com.lantavo.widget.SortTabShop;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物列表
 */
public class ShoppingListActivity extends BaseActivity<ShoppingListPresenter> implements FilterView {

    //机场编码
    String airportCode;

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    /**
     * Null until the first filter confirm; a null or empty map means the unfiltered list is
     * requested.
     */
    HashMap<String, Object> filterMap;
    SortTabShop sortTab;
    ShoppingListAdapter adapter;

    //分页从0开始
    int pageIndex = 0;

    @Override
    public ShoppingListPresenter createPresenter() {
        return new ShoppingListPresenter(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("好物推荐");

        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        sortTab = findViewById(R.id.sortTabShop);
        findViewAndBindClick(R.id.iv_search, true);

        // The adapter must exist before the filter listener or showEmpty can run, since both use
        // it.
        initRecyclerView();
        initRefresh();

        //从页面跳转传参
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //机场编码
            airportCode = bundle.getString("airportCode");
        }

        //设置筛选控件
        sortTab.setParentView(recyclerView);

        //数据改变回调事件
        sortTab.setOnSureClickListener(new SortTabShop.OnSureClickListener() {
            @Override
            public void onSure(HashMap<String, Object> map) {
                // Clears the current rows and hides the empty view before the new request, so old
                // results are not shown while it loads.
                adapter.setNewData(new ArrayList<ShoppingBean>());
                showEmpty(false);
                //筛选条件
                filterMap = map;
                if (map != null && map.size() > 0) {
                    // A confirm passes true as the last argument, while pull-to-refresh passes
                    // false for the same requests.
                    presenter.loadFilterList(airportCode, map, true);
                } else {
                    presenter.loadList(airportCode, true);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onDismiss() {

            }
        });

        //加载购物列表
        presenter.loadList(airportCode, true);//发请求
        //查询筛选条件
        presenter.loadFilter(airportCode);
    }

    private void initRecyclerView() {
        // Starts with no data; rows arrive through showShoppingList.
        adapter = new ShoppingListAdapter(null);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        // 关闭上拉加载更多
        refreshLayout.setEnableLoadMore(false);
        // 下拉刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onRefresh(RefreshLayout refresh) {
                // A refresh repeats whichever query was last confirmed, filtered or not.
                if (filterMap != null && filterMap.size() > 0) {
                    presenter.loadFilterList(airportCode, filterMap, false);
                } else {
                    presenter.loadList(airportCode, false);//发请求
                }

            }

            @Override
            public void onLoadMore(RefreshLayout refresh) {
            }
        });
    }

    /**
     * 显示空数据页面
     *
     * @param b
     */
    private void showEmpty(boolean b) {
        // The empty view is created once on first use; after that it is only toggled between
        // VISIBLE and GONE.
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(new EmptyView(this));
        }
        adapter.getEmptyView().setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showShoppingList(List<ShoppingBean> list) {
        adapter.setNewData(list);
        showEmpty(true);
    }

    @Override
    public void hideLoading() {
        // Both refresh and load-more are finished, even though load-more is disabled in
        // initRefresh.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showFilter(FilterResult data) {
        //设置筛选标签数据
        sortTab.setFiltrateData(data);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_shopping_list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_search://搜索
                // Search only opens once an airport code is known; it passes that code with type
                // "shop".
                if (airportCode != null) {
                    intent = new Intent(this, ProductSearchActivity.class);
                    intent.putExtra("airportCode", airportCode);
                    intent.putExtra("type", "shop");
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }
}
