/*
 * Discovery tab that merges several presenter results into one RecyclerView as four consecutive
 * sections, called top, recommended, featured and more. Each section keeps its last list and size,
 * so a new result can remove the old rows and insert at an offset equal to the summed sizes of the
 * sections before it. Pull-to-refresh reloads discovery and page 1 of the share list, and
 * load-more appends the next page to the last section. The title shrinks from 21dp to 16dp while
 * the first item scrolls away. Showing the tab again with a different airport code reloads the
 * list from page one.
 */
package com.lantavo.mvp.view.fragment;

import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.contract.DiscoveryContract;
import com.lantavo.mvp.model.bean.DiscoveryBean;
import com.lantavo.mvp.presenter.DiscoveryPresenter;
import com.lantavo.mvp.view.adapter.DiscoveryAdapter;
import com.lantavo.utils.AirportManager;
import com.lantavo.widget.MyLinearLayoutManager;
import com.lantavo.widget.empty.EmptyViewFactory;
import app.helper.StatusBarUtils;
import app.helper.DensityUtils;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment extends BaseFragment<DiscoveryPresenter> implements DiscoveryContract.View2 {

    private RecyclerView recyclerView;
    private TextView titleView;

    private DiscoveryAdapter adapter;

    public static DiscoveryFragment newInstance() {
        return new DiscoveryFragment();
    }

    @Override
    public DiscoveryPresenter createPresenter() {
        return newPresenter();
    }

    public DiscoveryPresenter newPresenter() {
        return new DiscoveryPresenter(this);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discovery_new, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Saved so onHiddenChanged can detect that AirportManager's airport has changed since the
        // last load.
        this.airportCode = AirportManager.getInstance().getAirportCode();

        titleView = findView(R.id.tv_title);
        // 21 times the pixel size of 1dp is the expanded title size, the same value the scroll
        // listener restores at the top.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21 * DensityUtils.dp2px(context, 1.0F));
        titleView.setText(R.string.index_bottom_discovery);

        setupRefresh();
        setupStatusBar();
        setupRecycler();

        presenter.loadDiscovery();

        // With refreshing true and page 1, showDiscoveryBanner replaces the more section instead
        // of appending to it.
        refreshing = true;
        pageIndex = 1;
        presenter.loadShareList(pageIndex, airportCode, refreshing);
    }

    private SmartRefreshLayout refreshLayout;

    private void setupRefresh() {
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_discovery);
        // Load-more stays off until showDiscoveryBanner first receives a non-null list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, and refreshing false makes
                // showDiscoveryBanner append the result.
                pageIndex++;
                refreshing = false;
                presenter.loadShareList(pageIndex, airportCode, refreshing);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets paging and reloads both the discovery data and the first page of
                // the share list.
                pageIndex = 1;
                refreshing = true;
                presenter.loadDiscovery();
                presenter.loadShareList(pageIndex, airportCode, refreshing);
            }
        });
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) findView(R.id.rl_discovery);
        adapter = new DiscoveryAdapter(items);
        MyLinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(this.context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollY;
            // scale is pixels per dp; at density 3 it is 3, so the title runs from 63px expanded
            // down to 48px collapsed.
            int scale = DensityUtils.dp2px(context, 1.0F);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int firstVisible = layoutManager.findFirstVisibleItemPosition();

                // The offset is measured only while item 0 is the first visible item; any later
                // first item means the title is fully collapsed.
                if (firstVisible == 0) {
                    //通过第一个item 来判断偏移量
                    View item = layoutManager.findViewByPosition(firstVisible);
                    //获取第一个item的top
                     scrollY = -item.getTop();
                    if (scrollY > 0) {
                        // Within the first 5dp the size falls one pixel per pixel scrolled. With
                        // scale 3, scrollY 6 gives 63 - 6 = 57px, and beyond 15px it stays at
                        // 48px, which meets 21dp - 5dp = 16dp without a jump.
                        if (scrollY <= 5*scale) {//大小边界
                            titleView .setTextSize(TypedValue.COMPLEX_UNIT_PX,21*scale-scrollY);
                        } else {
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16*scale);
                        }
                    } else {
                        //表明滑动到顶部
                        titleView.post(() ->  titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21*scale));
                    }
                } else {
                    // The size change is posted to the title's message queue rather than applied
                    // inside the scroll callback.
                    titleView.post(() -> titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16*scale));
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The status bar is reapplied every time the tab becomes visible; the list reloads only if
        // the airport code differs from the one used last.
        if (!hidden) {
            setupStatusBar();

            if (!airportCode.equals(
                    AirportManager.getInstance().getAirportCode())) {
                airportCode = AirportManager.getInstance().getAirportCode();
                refreshing = true;
                pageIndex = 1;
                presenter.loadShareList(pageIndex, airportCode, refreshing);
                // Returns to the top so the reloaded first page is shown from its start.
                recyclerView.scrollToPosition(0);
            }
        }
    }

    private void setupStatusBar() {
        StatusBarUtils.fitView(getActivity(), getView());

        int statusBarColor = Color.WHITE;
        int statusBarAlpha = 0;
        //changeStatusBar color
        StatusBarUtils.setColor(getActivity(), statusBarColor, statusBarAlpha);
        // White at alpha 0 together with light mode, applied to the host activity each time the
        // tab is set up or shown.
        StatusBarUtils.setLightMode(getActivity());
    }

    private String airportCode;

    private List<DiscoveryBean> items = new ArrayList<>();
    /**
     * A section starts at the sum of the sizes before it. For example, top 2 and recommended 3 put
     * featured at index 5 and more at 5 plus the featured count.
     */
    private List<DiscoveryBean> topItems;
    private int topCount = 0;

    private List<DiscoveryBean> recommendedItems;
    private int recommendedCount = 0;

    private List<DiscoveryBean> featuredItems;
    private int featuredCount = 0;

    private List<DiscoveryBean> moreItems;
    private int moreCount = 0;

    @Override
    public void showDiscovery(List<DiscoveryBean> items) {
        if (null != items) {
            if (topCount > 0) {
                // The old top rows are removed from the adapter's data by equality with the stored
                // list, range 0 to topCount is notified, and the new list is inserted at index 0.
                adapter.getData().removeAll(this.topItems);
                adapter.notifyItemRangeRemoved(0, topCount);
            }
            this.topItems = items;
            topCount = this.topItems.size();
            adapter.addData(0, this.topItems);
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void showDiscoveryTop(List<DiscoveryBean> items) {
        if (null != items) {

            if (recommendedCount > 0) {
                adapter.getData().removeAll(this.recommendedItems);
                // Recommended rows start right after the topCount top rows.
                adapter.notifyItemRangeRemoved(topCount, recommendedCount);
            }

            this.recommendedCount = items.size();
            this.recommendedItems = items;

            adapter.addData(topCount, this.recommendedItems);
        }
    }

    @Override
    public void showDiscoveryMore(List<DiscoveryBean> items) {
        if (null != items) {

            if (featuredCount > 0) {
                adapter.getData().removeAll(this.featuredItems);
                // Featured rows start after the top and recommended sections.
                adapter.notifyItemRangeRemoved(topCount + recommendedCount, featuredCount);
            }

            this.featuredCount = items.size();
            this.featuredItems = items;

            adapter.addData(topCount + recommendedCount, this.featuredItems);
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showDiscoveryBanner(List<DiscoveryBean> items) {
        if (null != items) {
            // A refresh or first page replaces the more section. A later page is inserted after
            // its current end, and moreItems and moreCount grow with it, so the next refresh
            // removes every appended row.
            if (refreshing) {
                if (moreCount > 0) {
                    adapter.getData().removeAll(this.moreItems);
                    adapter.notifyItemRangeRemoved(topCount + recommendedCount + featuredCount, moreCount);
                }

                this.moreCount = items.size();
                this.moreItems = items;

                adapter.addData(topCount + recommendedCount + featuredCount, this.moreItems);
            } else {
                adapter.addData(topCount + recommendedCount + featuredCount + moreCount, items);
                this.moreItems.addAll(items);

                this.moreCount += items.size();
            }
            // A non-null page turns load-more on for the following pages.
            refreshLayout.setEnableLoadMore(true);
        } else {
            // A null list shows an empty view whose tap starts an automatic refresh, and marks
            // load-more as having no more data.
            adapter.setEmptyView(new EmptyViewFactory(getActivity()).createView(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshLayout.autoRefresh();
                }
            }));
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * pageIndex and refreshing are shared by the refresh listener, onHiddenChanged and
     * showDiscoveryBanner; refreshing decides between replacing and appending.
     */
    private int pageIndex = 1;
    private boolean refreshing = true;
}
