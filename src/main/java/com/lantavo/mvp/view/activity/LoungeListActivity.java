/*
 * Shows one airport's lounge list across two swipeable pages, each with its own sort/filter bar,
 * pull-to-refresh list and adapter, plus two header tabs kept in step with the pager. Launch
 * extras choose the airport, the starting page, whether the map icon shows and a code that goes
 * into every list request. Setup issues a list request and a filter-data request for both pages at
 * once. The presenter's answers come back through showLoungeList and showFilterResult with a tab
 * index, and each page keeps its last chosen filter so that pull-to-refresh repeats the same
 * query.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ViewListPagerAdapter;
import app.contract.LoungeListView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.LoungeListResult;
import com.lantavo.mvp.presenter.LoungeListPresenter;
import com.lantavo.mvp.view.adapter.LoungeListAdapter;
import com.lantavo.widget.SortTabLounge;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.HashMap;

public class LoungeListActivity extends BaseActivity<LoungeListPresenter> implements LoungeListView {

    /**
     * Header tabs. switchTab restyles them, and the pager is moved to match whenever one is
     * tapped.
     */
    TextView firstTab;
    TextView secondTab;
    ImageView mapIcon;
    ViewPager viewPager;

    RecyclerView firstRecyclerView;
    SmartRefreshLayout firstRefreshLayout;
    SortTabLounge firstSortTab;
    RecyclerView secondRecyclerView;
    SmartRefreshLayout secondRefreshLayout;
    SortTabLounge secondSortTab;

    /**
     * Page index in use, 0 or 1; the map button reads it to pick the map type.
     */
    int currentTab;
    String airportCode;
    String showMap;
    /**
     * Last filter chosen on each page, null until the user confirms a filter; pull-to-refresh
     * sends it again.
     */
    HashMap<String, Object> firstFilterMap;
    HashMap<String, Object> secondFilterMap;
    LoungeListAdapter firstAdapter;
    LoungeListAdapter secondAdapter;
    String dragonCode;

    @Override
    public LoungeListPresenter createPresenter() {
        return new LoungeListPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_lounge_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle("");
        firstTab = findViewById(R.id.tv_tab1);
        secondTab = findViewById(R.id.tv_tab2);
        viewPager = findViewById(R.id.viewpager);
        findViewAndBindClick(R.id.iv_search, true);
        mapIcon = (ImageView) findViewAndBindClick(R.id.iv_map, true);
        // With no extras, currentTab stays 0 and the map icon keeps its layout visibility.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            airportCode = extras.getString("airportCode");
            showMap = extras.getString("showMap", "0");
            boolean containsLoungeType = extras.containsKey("loungeType");
            // Only a loungeType of exactly "0", or no key at all, opens page 0; any other value,
            // including a present but null one, opens page 1.
            String loungeType = containsLoungeType ? extras.getString("loungeType") : "0";
            if ("0".equals(loungeType)) {
                currentTab = 0;
            } else {
                currentTab = 1;
            }
            // showMap defaults to "0", so the map icon shows only when the extra is exactly "1".
            if ("1".equals(showMap)) {
                mapIcon.setVisibility(View.VISIBLE);
            } else {
                mapIcon.setVisibility(View.GONE);
            }
            dragonCode = extras.getString("dragonCode", null);
        }

        //监听ViewPager切换
        initViewPager();
        //tab点击监听
        firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录当前位置
                switchTab(0);
                viewPager.setCurrentItem(0);//ViewPager切换到第一个页面
            }

        });
        secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(1);
                viewPager.setCurrentItem(1);//ViewPager切换到第二个页面
            }
        });
        //切换当前位置
        switchTab(currentTab);
        //请求数据
        presenter.loadLoungeList(airportCode, dragonCode, 0, null, true);
        presenter.loadFilterData(airportCode, 0);
        presenter.loadLoungeList(airportCode, dragonCode, 1, null, true);
        presenter.loadFilterData(airportCode, 1);
    }

    /**
     * ViewPager管理多个页面，分别管理表头和列表
     */
    private void initViewPager() {
        ArrayList<View> viewList = new ArrayList<>();
        LayoutInflater inflater = getLayoutInflater();
        // Both pages come from the same layout, so each widget is looked up inside its own page
        // view and not through the activity.
        View view1 = (LinearLayout) inflater.inflate(R.layout.viewpager_lounge_list, null);
        View view2 = (LinearLayout) inflater.inflate(R.layout.viewpager_lounge_list, null);
        viewList.add(view1);
        viewList.add(view2);

        firstRecyclerView = view1.findViewById(R.id.recyclerView);
        firstRefreshLayout = view1.findViewById(R.id.refreshLayout);
        firstSortTab = view1.findViewById(R.id.sortTabLounge);
        // Links each sort bar to the list it sits over on the same page.
        firstSortTab.setParentView(firstRecyclerView);

        secondRecyclerView = view2.findViewById(R.id.recyclerView);
        secondRefreshLayout = view2.findViewById(R.id.refreshLayout);
        secondSortTab = view2.findViewById(R.id.sortTabLounge);
        secondSortTab.setParentView(secondRecyclerView);

        viewPager.setAdapter(new ViewListPagerAdapter(viewList));
        viewPager.setOffscreenPageLimit(3); // 缓存3个页面
        viewPager.setCurrentItem(currentTab); // 设置默认显示
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switchTab(position);//选中切换tab
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        //监听刷新
        initRefreshListeners();
        //初始化Adapter
        initAdapters();
        //监听FilterResult选择完成
        initSortTabListeners();
    }

    private void initRefreshListeners() {
        // Paging is turned off, so onLoadMore below is never used and each refresh reloads the
        // whole list.
        firstRefreshLayout.setEnableLoadMore(false);
        firstRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reuses this page's saved filter and passes false for the last
                // argument, where the first load and a new filter pass true.
                presenter.loadLoungeList(airportCode, dragonCode, 0, firstFilterMap, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });

        secondRefreshLayout.setEnableLoadMore(false);
        secondRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadLoungeList(airportCode, dragonCode, 1, secondFilterMap, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    private void initAdapters() {
        firstAdapter = new LoungeListAdapter(true);
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        firstRecyclerView.setAdapter(firstAdapter);
        secondAdapter = new LoungeListAdapter(true);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondRecyclerView.setAdapter(secondAdapter);
    }

    private void initSortTabListeners() {
        firstSortTab.setOnSureClickListener(new SortTabLounge.FiltrateListener() {
            @Override
            public void onFiltrate(HashMap<String, Object> filtrate) {
                //刷新列表
                firstAdapter.setNewData(new ArrayList<>());
                updateEmptyState(firstAdapter, false);
                // Saved so that a later pull-to-refresh on this page keeps the same filter.
                firstFilterMap = filtrate;
                presenter.loadLoungeList(airportCode, dragonCode, 0, filtrate, true);
            }

            @Override
            public void onPopupHide() {
            }

            @Override
            public void onDismiss() {
            }
        });
        secondSortTab.setOnSureClickListener(new SortTabLounge.FiltrateListener() {
            @Override
            public void onFiltrate(HashMap<String, Object> filtrate) {
                //刷新列表
                secondAdapter.setNewData(new ArrayList<>());
                updateEmptyState(secondAdapter, false);
                secondFilterMap = filtrate;
                presenter.loadLoungeList(airportCode, dragonCode, 1, filtrate, true);
            }

            @Override
            public void onPopupHide() {
            }

            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 切换Tab的选中状态并记录当前位置
     */
    private void switchTab(int position) {
        // Only currentTab and the header styling change here; moving the pager is left to the
        // caller.
        currentTab = position;
        if (position == 0) {
            // The selected tab gets 17dip dark text and the other gets 14dip grey text.
            firstTab.setSelected(true);
            firstTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            firstTab.setTextColor(0xFF0A2333);
            secondTab.setSelected(false);
            secondTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            secondTab.setTextColor(0xFF9B9B9B);
        } else {
            secondTab.setSelected(true);
            secondTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            secondTab.setTextColor(0xFF0A2333);
            firstTab.setSelected(false);
            firstTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            firstTab.setTextColor(0xFF9B9B9B);
        }
    }

    private void updateEmptyState(LoungeListAdapter adapter, boolean useEmpty) {
        // Each adapter is given one EmptyView the first time through, and later calls only switch
        // it on or off.
        if (adapter.getEmptyView() == null) {
            EmptyView emptyView = new EmptyView(this);
            adapter.setEmptyView(emptyView);
        }
        adapter.isUseEmpty(useEmpty);
    }

    @Override
    public void hideLoading() {
        // Ends the spinners on both pages whichever page the finished request was for.
        firstRefreshLayout.finishRefresh();
        firstRefreshLayout.finishLoadMore();
        secondRefreshLayout.finishRefresh();
        secondRefreshLayout.finishLoadMore();
    }


    @Override
    public void showLoungeList(LoungeListResult result, int tabIndex) {
        // Index 0 fills the first page and any other value fills the second; the empty view is
        // switched on so an empty result shows it.
        if (tabIndex == 0) {
            firstAdapter.setNewData(result.getList());
            updateEmptyState(firstAdapter, true);
        } else {
            secondAdapter.setNewData(result.getList());
            updateEmptyState(secondAdapter, true);
        }
    }

    @Override
    public void showFilterResult(FilterResult result, int tabIndex) {
        // The filter options go to the sort bar of the matching page; an index other than 0 goes
        // to the second page.
        if (tabIndex == 0) {
            firstSortTab.setFiltrateData(result);
        } else {
            secondSortTab.setFiltrateData(result);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; this method then only reacts to the search and
        // map icons.
        super.onClick(v);
        Intent intent;
        int id = v.getId();
        if (id == R.id.iv_search) {
            // Search opens only once an airport code came in through the extras.
            if (airportCode != null) {
                intent = new Intent(this, ProductSearchActivity.class);
                intent.putExtra("airportCode", airportCode);
                intent.putExtra("type", "lounge");
                startActivity(intent);
            }
        } else if (id == R.id.iv_map) {
            intent = new Intent(this, MapActivity.class);
            intent.putExtra("airportCode", airportCode);
            // Page 0 opens the map as "lounge" and page 1 as "combosetLounge".
            intent.putExtra("type", currentTab == 0 ? "lounge" : "combosetLounge");
            startActivity(intent);
        }
    }
}
