/*
 * Shows the restaurant list for the airport code passed in the launching intent. initView binds
 * the views, reads the extras and registers the sort-tab callback. It then asks the presenter for
 * the first list, the filter options and the food types. The showRestaurantList, showFilterData
 * and showFoodTypes callbacks pass those results to the adapter and the sort tab. filterMap keeps
 * the last filter chosen in the sort tab and decides whether pull-to-refresh reloads the plain
 * list or the filtered one.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.RestaurantListView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.FoodTypeResult;
import com.lantavo.mvp.model.result.RestaurantListResult;
import com.lantavo.mvp.presenter.RestaurantListPresenter;
import com.lantavo.mvp.view.adapter.RestaurantListAdapter;
import com.lantavo.widget.SortTabRestaurant;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * description: 餐厅列表页
 */
public class RestaurantListActivity extends BaseActivity<RestaurantListPresenter> implements RestaurantListView {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    RestaurantListAdapter adapter;
    int pageIndex = 0;

    /**
     * Read from the "airportCode" extra; it stays null when the intent has no extras, and the
     * search icon then does nothing.
     */
    String airportCode;

    SortTabRestaurant sortTab;
    /**
     * Set by the sort tab's onFilter; a null or empty map means no filter is active, so refresh
     * falls back to loadList.
     */
    HashMap<String, Object> filterMap;

    ImageView mapIcon;
    /**
     * Defaults to "0" when the key is missing; only the exact string "1" makes the map icon
     * visible.
     */
    String showMap;

    private void initRecyclerView() {
        adapter = new RestaurantListAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        // Load-more is switched off, so pull-to-refresh is the only gesture that reaches this
        // listener.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if( filterMap != null && filterMap.size() > 0 ){
                    // Refresh passes false as the last argument, where the first load and filter
                    // changes pass true.
                    presenter.loadFilterList(airportCode, filterMap, false);
                }else{
                    presenter.loadList(airportCode, false);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    private  void showEmptyView(boolean show){
        // The empty view is created once on first use and reused; later calls only change its
        // visibility.
        if( adapter.getEmptyView() == null){
            adapter.setEmptyView(new EmptyView(this));
        }
        adapter.getEmptyView().setVisibility(show?View.VISIBLE:View.GONE);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_restaurant_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitle("美食");
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        sortTab = findViewById(R.id.sortTabRestaurant);
        findViewAndBindClick(R.id.iv_search, true);
        mapIcon = findViewAndBindClick(R.id.iv_map, true);
        initRecyclerView();
        initRefresh();

        Bundle bundle = getIntent().getExtras();
        // Without extras the map icon keeps the visibility set in the layout, and airportCode
        // stays null.
        if( bundle != null){
            airportCode = bundle.getString("airportCode");
            showMap = bundle.getString("showMap", "0");
            if( "1".equals(showMap) ) {
                mapIcon.setVisibility(View.VISIBLE);
            }else{
                mapIcon.setVisibility(View.GONE);
            }
        }
        sortTab.setParentView(recyclerView);
        sortTab.setOnSureClickListener(new SortTabRestaurant.OnSureClickListener() {
            @Override
            public void onFilter(HashMap<String, Object> map) {
                // Clears the old rows and hides the empty view before the new query, so neither
                // stale results nor the placeholder show while it loads.
                adapter.setNewData(new ArrayList<>());
                showEmptyView(false);
                filterMap = map;
                if( map != null && map.size() > 0){
                    presenter.loadFilterList(airportCode, map, true);
                }else{
                    presenter.loadList(airportCode, true);
                }
            }

            @Override
            public void onMenuClose() {

            }

            @Override
            public void onDismiss() {

            }
        });
        // These three requests are independent; each result arrives through its own show callback.
        presenter.loadList(airportCode, true);
        presenter.loadFilter(airportCode);
        presenter.loadFoods(airportCode);
    }

    @Override
    public RestaurantListPresenter createPresenter() {
        return new RestaurantListPresenter(this);
    }

    @Override
    public void showRestaurantList(RestaurantListResult result) {
        adapter.setNewData(result.getList());
        // Sets the empty view to visible whatever the list size; only a new filter from the sort
        // tab hides it again.
        showEmptyView(true);
    }

    @Override
    public void showFoodTypes(FoodTypeResult result) {
        sortTab.setFoodData(result);
    }

    @Override
    public void showFilterData(FilterResult result) {
        sortTab.setFiltrateData(result);
    }

    @Override
    public void hideLoading() {
        // Ends both the refresh and the load-more indicators, whichever one started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_search:
                if( airportCode == null){
                    return;
                }
                Intent searchProduct = new Intent(this, ProductSearchActivity.class);
                searchProduct.putExtra("airportCode", airportCode);
                searchProduct.putExtra("type", "restaurant");
                startActivity(searchProduct);
                break;
            case R.id.iv_map:
                // Unlike search, the map screen opens even when airportCode is null.
                Intent nearby = new Intent(this, MapActivity.class);
                nearby.putExtra("airportCode", airportCode);
                nearby.putExtra("type", "restaurant");
                startActivity(nearby);
                break;
        }
    }

}
