/*
 * Lists restaurant meal coupons with pull-to-refresh and paged load-more. The disableStatus extra
 * picks one of three modes: the active list ("0" or absent), or one of two inactive lists, "1" or
 * "3". Which inactive list the link opens depends on whether a restaurant code was given. initView
 * only sets the title, link and list; the first page is requested in onResume, and every page
 * arrives through showCouponList, which replaces or appends and decides when paging ends. Tapping
 * an active coupon opens its detail, while other statuses only show a message.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.RestaurantCouponView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.RestaurantCouponBean;
import com.lantavo.mvp.model.result.RestaurantCouponResult;
import com.lantavo.mvp.presenter.CouponRestaurantPresenter;
import com.lantavo.mvp.view.adapter.RestaurantCouponAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.util.ActivityUtils;

public class CouponRestaurantActivity extends BaseActivity<CouponRestaurantPresenter> implements RestaurantCouponView {
    private RecyclerView                recyclerView;
    private SmartRefreshLayout          refreshLayout;
    private RestaurantCouponAdapter restaurantCouponAdapter;
    /**
     * Null when no restaurant code is passed; whether it is set decides which inactive mode the
     * link opens and whether an unsupported coupon shows a toast.
     */
    private String                      resCode;
    private String                      disableStatus ="0";
    private TextView                    disableTextView;
    private Button                      buyButton;
    /**
     * Taken from the latest result that has a buy action and handed to shareContent when the buy
     * button is tapped.
     */
    private Object buyAction;

    @Override
    public void initView(Bundle savedInstanceState) {
        if (ActivityUtils.needLogin(this)) return;
        Bundle    bundle = getIntent().getExtras();
        if (null != bundle) {
            if (bundle.containsKey("resCode")) {
                resCode = bundle.getString("resCode");
            }
            disableStatus = bundle.getString("disableStatus","0");
        }
        disableTextView = findViewAndBindClick(R.id.tv_disable,true);
        // "1" and "3" hide the link, so an inactive list cannot open another one; any other value,
        // including the "0" default, is the active list.
        if ("1".equals(disableStatus)){
            setTitle(R.string.coupon_restaurant_invalid);
            disableTextView.setVisibility(View.GONE);
        }else if("3".equals(disableStatus)){
            setTitle(R.string.coupon_restaurant_disable);
            disableTextView.setVisibility(View.GONE);
        }else{
            setTitle(R.string.user_coupon_restaurant);
            disableTextView.setVisibility(View.VISIBLE);
            // The label follows whether a restaurant code is set, matching the status "1" or "3"
            // that onClick will send.
            if (TextUtils.isEmpty(resCode)){
                disableTextView.setText(R.string.coupon_restaurant_invalid_look);
            }else {
                disableTextView.setText(R.string.coupon_restaurant_disable_look);
            }
        }
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        buyButton = findViewAndBindClick(R.id.btn_buy,true);
        // Stays hidden until showCouponList finds a buy action in a result.
        buyButton.setVisibility(View.GONE);
        initAdapter();
        initRefreshListener();
    }

    private void initAdapter() {
        restaurantCouponAdapter = new RestaurantCouponAdapter();
        LinearLayoutManager    linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(restaurantCouponAdapter);
        restaurantCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RestaurantCouponBean dataBean = (RestaurantCouponBean) adapter.getData().get(position);
                // Status 0 opens the detail and 1 and 2 show their own messages. Any other status
                // shows a toast only when a restaurant code is set, and does nothing otherwise.
                if (dataBean.getStatus() == 0) {
                    Intent intent = new Intent(context, CouponRestaurantDetailActivity.class);
                    // Added only when set, so the detail screen reads null for it otherwise.
                    if (resCode != null) {
                        intent.putExtra("resCode", resCode);
                    }
                    intent.putExtra("couponCode", dataBean.getCouponCode());
                    startActivity(intent);
                } else if (dataBean.getStatus() == 1) {
                    showToast(R.string.restaurant_coupon_used);
                } else if (dataBean.getStatus() == 2) {
                    showToast(R.string.restaurant_coupon_expired);
                } else {
                    if (!TextUtils.isEmpty(resCode)) {
                        showToast("本餐厅不支持使用该饭票");
                    }
                }
            }
        });
    }

    private void initRefreshListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the next page, which showCouponList appends; refresh restarts
                // from the first page.
                presenter.loadCoupons(resCode, disableStatus, false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.reloadCoupons(resCode, disableStatus, false);
            }
        });
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_restaurant_coupon;
    }

    @Override
    public CouponRestaurantPresenter createPresenter() {
        return new CouponRestaurantPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView starts no load, so the first page is fetched here on every resume, and only
        // while logged in; true is passed as the last flag.
        if (ActivityUtils.isLogin()){
            presenter.reloadCoupons(resCode, disableStatus, true);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_disable:
                Intent intent = new Intent(context, CouponRestaurantActivity.class);
                // The current restaurant code, possibly null, is forwarded, and the mode follows
                // it: no code gives "1", a code gives "3".
                intent.putExtra("resCode", resCode);
                if (TextUtils.isEmpty(resCode)){
                    intent.putExtra("disableStatus", "1");
                }else{
                    intent.putExtra("disableStatus", "3");
                }
                startActivity(intent);
                break;
            case R.id.btn_buy:
                shareContent(buyAction);
                break;
            default: break;
        }
    }

    @Override
    public void showCouponList(RestaurantCouponResult result, boolean needLoadFirstPage) {
        // A first-page result replaces the list, clears any earlier no-more-data state and scrolls
        // to the top; any other result is appended.
        if (needLoadFirstPage) {
            restaurantCouponAdapter.setNewData(result.getList());
            refreshLayout.resetNoMoreData();
            recyclerView.scrollToPosition(0);
        } else {
            restaurantCouponAdapter.addData(result.getList());
        }
        // A null list or one shorter than 10 ends paging. For example, a page of 7 marks no more
        // data, while a page of exactly 10 leaves load-more on for one more request.
        if (result.getList() == null || result.getList().size() < 10) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Built once, with the message picked from the mode; disableStatus is assigned only in
        // initView, so that choice holds for the screen's life.
        if (restaurantCouponAdapter.getEmptyView() == null) {
            String string = getString(R.string.restaurant_coupon_empty);
            switch (disableStatus){
                case "1":
                    string = getString(R.string.no_unuse_coupon);
                    break;
                case "3":
                    string = getString(R.string.no_disable_coupon);
                    break;
                default:
                    string = getString(R.string.restaurant_coupon_empty);
                    break;
            }
            EmptyView emptyView = new EmptyView(this).setMessage(string).setImage(R.drawable.empty_card);
            restaurantCouponAdapter.setEmptyView(emptyView);
        }
        // Shown only when both buyInfo and its action exist; otherwise the button is hidden and
        // any earlier buyAction stays but cannot be tapped.
        if (result.getBuyInfo() != null && result.getBuyInfo().getAction() != null){
            buyButton.setVisibility(View.VISIBLE);
            buyAction = result.getBuyInfo().getAction();
        }else{
            buyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
