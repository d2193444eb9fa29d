/*
 * Builds the home screen for the selected airport: a banner, a product grid, an itinerary tip, and
 * three tabbed LoungeListFragment pages. HomePresenter fills all of these through the HomeView
 * callbacks. The airport comes from AirportStore when the fragment is created and is read again
 * when the search or airport-picker activity returns RESULT_OK, and its code is used for every
 * load. initView loads the banner and listings; entrance and itinerary are loaded on resume, on
 * becoming visible, and on pull-to-refresh. hideLoading closes the refresh indicator.
 */
package com.lantavo.mvp.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.contract.HomeView;
import com.lantavo.mvp.view.fragment.BaseFragment;
import app.ui.fragment.LoungeListFragment;
import app.helper.StatusBarUtils;
import app.util.AirportStore;
import app.util.Analytics;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.Airport;
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeItineraryResult;
import com.lantavo.mvp.model.result.HomeProductResult;
import com.lantavo.mvp.presenter.HomePresenter;
import com.lantavo.mvp.view.activity.NetworkActivity;
import com.lantavo.mvp.view.activity.SearchActivity;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.widget.MyTabLayout;
import com.lantavo.widget.banner.Banner;
import com.lantavo.widget.banner.loader.ImageLoader;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;
import com.lantavo.widget.banner.BannerStyle;

import com.lantavo.widget.banner.listener.OnBannerListener;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView {

    SmartRefreshLayout refreshLayout;
    TextView airportText;
    TextView cardText;
    TextView searchText;
    ViewPager viewPager;
    MyTabLayout tabLayout;
    AppBarLayout appBarLayout;
    TextView noServiceText;

    /**
     * Replaced in updateAirport; every presenter call reads its code from here, so a new selection
     * affects only later loads.
     */
    Airport airport = AirportStore.fillAirport(new Airport());
    /**
     * Indices are fixed: 0 lounge, 1 lounge meal, 2 fine food. The showHome callbacks cast by
     * these positions, so reordering breaks their routing.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();// fragment数据列表
    private ArrayList<String> titles = new ArrayList<>();
    /**
     * Only used to hide the no-service tip after a delay.
     */
    Handler handler = new Handler();

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    private void setupStatusBar() {
        // fitStatusBar takes getView(), so this only runs once the view exists; it is called from
        // initView and when the fragment is unhidden.
        StatusBarUtils.fitStatusBar(getActivity(), getView());
        StatusBarUtils.setColor(getActivity(), Color.WHITE, 0);
        StatusBarUtils.setLightMode(getActivity());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // These three views are the ones onClick switches on.
        airportText = (TextView) findViewWithClick(R.id.tv_airport, true);
        cardText = (TextView) findViewWithClick(R.id.tv_card, true);
        searchText = (TextView) findViewWithClick(R.id.et_search, true);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        viewPager = (ViewPager) findView(R.id.viewpager);
        tabLayout = (MyTabLayout) findView(R.id.tabLayout);
        // The pager and refresh layout are set up before the first load, because presenter
        // callbacks write into the tab fragments and finish the refresh layout.
        initViewPager();
        initRefresh();
        setupStatusBar();

        airportText.setText(airport.getAirportShortName());
        // The first load passes false, so entrance and itinerary are left to onResume.
        refreshAirportData(airport.getAirportCode(), false);
    }

    private void initViewPager() {
        titles.add(getString(R.string.lounge));
        titles.add(getString(R.string.lounge_meal));
        titles.add(getString(R.string.index_fine_food));

        fragments.add(LoungeListFragment.newInstance(0));
        fragments.add(LoungeListFragment.newInstance(1));
        fragments.add(LoungeListFragment.newInstance(2));
        // With three pages, this keeps every tab page alive offscreen while another tab is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        tabLayout.setTextSizes(18, 15);
        tabLayout.bindViewPager(viewPager);
    }

    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                String code = airport.getAirportCode();
                refreshAirportData(code, true);
                // After each pull-to-refresh the pager goes back to the first tab.
                viewPager.setCurrentItem(0);
            }
        });
    }

    /**
     * 根据机场code刷新数据
     */
    private void refreshAirportData(String code, boolean refresh) {
        // Banner and listings are loaded on every call; entrance and itinerary only when refresh
        // is true.
        presenter.loadBanner(code);
        presenter.loadLoungesAndRestaurants(code);
        if (refresh) {
            presenter.loadEntrance(code);
            presenter.loadItinerary();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both the search and airport-picker screens use request code 1, so onActivityResult
            // handles their results the same way.
            case R.id.tv_card: {
                startActivity(new Intent(getActivity(), UserCardUseActivity.class));
                Analytics.logEvent(getActivity(), "8.0HomeBrush");
                break;
            }
            case R.id.et_search: {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("airportCode", airport.getAirportCode());
                startActivityForResult(intent, 1);
                Analytics.logEvent(getActivity(), "8.0HomeSearch");
                break;
            }
            case R.id.tv_airport: {
                startActivityForResult(new Intent(getActivity(), NetworkActivity.class), 1);
                Analytics.logEvent(getActivity(), "8.0HomePosition");
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result reloads the airport from the store; the returned intent's extras are not
        // read.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            updateAirport();
        }
    }

    public void updateAirport() {
        // The store is read again, so the airport chosen in the returned screen becomes the source
        // for later loads.
        airport = AirportStore.fillAirport(new Airport());
        airportText.setText(airport.getAirportShortName());
        refreshLayout.autoRefresh();
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showBanner(HomeBannerResult bannerResult) {
        // The banner is looked up on each call and pages every 4000 ms.
        Banner banner = (Banner) findView(R.id.banner);
        final List<HomeBannerResult.ListBean> list = bannerResult.getList();
        banner
                .setDelayTime(4000)
                .setStyle(BannerStyle.DEFAULT)
                .setIndicatorGravity(6)
                .setImages(list)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // Each path is an element of the list given to setImages, hence the cast.
                        HomeBannerResult.ListBean bean = (HomeBannerResult.ListBean) path;
                        ImageLoader2.load(imageView, bean.getImgUrl())
                                .applyDefaults()
                                .show();
                    }
                })
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void onBannerClick(int pos) {
                        // pos indexes the same final list captured above; the clicked item's id is
                        // sent with the analytics event.
                        Object action = list.get(pos).getAction();
                        dispatchAction(action);
                        Analytics.logEventWithValue(context, "8.0HomeBanner", list.get(pos).getId());
                    }
                })
                .start();
    }

    /**
     * The first result goes to tab 2 (fine food).
     */
    @Override
    public void showHomeFirst(List<HomeBean> beanList, Object action) {
        ((LoungeListFragment) fragments.get(2)).showHomeBeans(beanList, action);
    }

    /**
     * The second result goes to tab 0 (lounge).
     */
    @Override
    public void showHomeSecond(List<HomeBean> beanList, Object action) {
        ((LoungeListFragment) fragments.get(0)).showHomeBeans(beanList, action);
    }

    /**
     * The third result goes to tab 1 (lounge meal).
     */
    @Override
    public void showHomeThird(List<HomeBean> beanList, Object action) {
        ((LoungeListFragment) fragments.get(1)).showHomeBeans(beanList, action);
    }

    @Override
    public void showItinerary(final HomeItineraryResult itinerary) {
        LinearLayout containerLayout = (LinearLayout) findView(R.id.layout_itinerary);
        // A null result, or one with isExit false, hides the whole block.
        if (itinerary == null || !itinerary.isExit()) {
            containerLayout.setVisibility(View.GONE);
        } else {
            TextView titleView = (TextView) findView(R.id.tv_itinerary_title);
            ImageView imageView = (ImageView) findView(R.id.iv_itinerary_img);
            titleView.setText(itinerary.getTip());
            ImageLoader2.load(imageView, itinerary.getIcon())
                    .applyDefaults()
                    .show();
            // The listener captures this itinerary and is replaced on each call that shows the
            // block.
            containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dispatchAction(itinerary.getTipAction());
                }
            });
            containerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProducts(HomeProductResult productResult) {
        GridView productGridView = (GridView) findView(R.id.gv_product);
        // The tip view is looked up only here, so showNoServiceTip does nothing until products
        // have been shown once.
        noServiceText = (TextView) findView(R.id.tv_noService);
        final List<HomeProductResult.ListBean> list = productResult.getList();
        // A null list keeps whatever adapter the grid had before; an empty list gives an empty
        // grid.
        if (list != null) {
            productGridView.setAdapter(new ProductGridAdapter(list));
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back into view restores the status bar and reloads entrance and itinerary;
        // onResume skips these loads while the fragment is hidden.
        if (!hidden) {
            setupStatusBar();
            presenter.loadEntrance(airport.getAirportCode());
            presenter.loadItinerary();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            presenter.loadEntrance(airport.getAirportCode());
            presenter.loadItinerary();
        }
    }

    private void dispatchAction(Object action) {
        ActionRouter.route(getActivity(), action, null);
    }

    private void showNoServiceTip(String tip) {
        // Both are null-guarded: noServiceText is unset before showProducts, and a product may
        // carry no toast.
        if (noServiceText == null || tip == null) {
            return;
        }
        noServiceText.setVisibility(View.VISIBLE);
        noServiceText.setText(tip);
        // The tip is hidden 2000 ms after each tap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                noServiceText.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * An inner class that uses the fragment's context, dispatchAction and showNoServiceTip.
     */
    class ProductGridAdapter extends BaseAdapter {
        List<HomeProductResult.ListBean> items;

        public ProductGridAdapter(List<HomeProductResult.ListBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated on each call, so no state from another position carries over.
            View itemView = View.inflate(context, R.layout.item_home_product_items, null);
            TextView tv = (TextView) itemView.findViewById(R.id.tv_name);
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_status);
            ImageView productImg = itemView.findViewById(R.id.iv_product);
            tv.setText(items.get(position).getName());
            // An existence of 1 marks an available product: the status icon is hidden and a tap
            // routes its action. Any other value shows the icon and makes a tap show the product's
            // toast instead.
            if (items.get(position).getExistence() == 1) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }

            ImageLoader2.load(productImg, items.get(position).getImageUrl())
                    .applyDefaults()
                    .show();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.get(position).getExistence() == 1) {
                        dispatchAction(items.get(position).getAction());
                    } else {
                        showNoServiceTip(items.get(position).getToast());
                    }
                    // The product name is logged on every tap, whether the product is available or
                    // not.
                    Analytics.logEventWithValue(context, "8.0HomeNavigation", items.get(position).getName());
                }
            });
            return itemView;
        }
    }
}
