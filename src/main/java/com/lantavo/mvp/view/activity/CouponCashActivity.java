/*
 * Shows a pull-to-refresh list of cash coupons for one airport and one coupon status. A second
 * instance of the same screen shows the disabled set. initView reads the status and airport code
 * from the extras, falls back to the stored airport, wires the list and asks the presenter for the
 * first load. The presenter answers through showCouponCash and hideLoading. The status and airport
 * fields are shared by the first load, every refresh and the intent for the disabled list, so all
 * three query the same airport and status.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.CouponCashView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.CashCouponBean;
import com.lantavo.mvp.model.result.CouponCashResult;
import com.lantavo.mvp.presenter.CouponCashPresenter;
import com.lantavo.mvp.view.adapter.CashCouponAdapter;
import com.lantavo.widget.empty.EmptyView;

import app.util.AirportStore;
import app.util.ActivityUtils;

public class CouponCashActivity extends BaseActivity<CouponCashPresenter> implements CouponCashView {
    private RecyclerView              recyclerView;
    private SmartRefreshLayout        refreshLayout;
    private CashCouponAdapter         cashCouponAdapter;
    private TextView                  disableTextView;
    /**
     * Stays "unused" when the screen opens with no extras; the only other value this class reacts
     * to is "disabled".
     */
    private String                    couponStatus = "unused";
    private String                    airportCode;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Returns before any view or presenter work when login is needed, so no load starts.
        if (ActivityUtils.needLogin(this)) return;
        Bundle    bundle = getIntent().getExtras();
        if (null != bundle) {
            couponStatus = bundle.getString("status", "unused");
            airportCode = bundle.getString("airportCode");
        }
        disableTextView = findViewAndBindClick(R.id.tv_disable,true);
        // The disabled list hides its link to the disabled list, so this screen stacks at most one
        // level deep.
        if ("disabled".equals(couponStatus)){
            //失效
            setTitle(R.string.cash_coupon_disable);
            disableTextView.setVisibility(View.GONE);
        }else{
            setTitle(R.string.my_cash_coupon);
            disableTextView.setVisibility(View.VISIBLE);
        }
        // A missing extra still yields an airport to query, taken from the stored airport.
        if (airportCode == null) {
            airportCode = AirportStore.getAirport().getAirportCode();
        }
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        cashCouponAdapter = new CashCouponAdapter();
        LinearLayoutManager    linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cashCouponAdapter);
        // Only pull-to-refresh is used; each response replaces the whole list in showCouponCash.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh passes false as the last flag, while the first load below passes true.
                presenter.loadCashCoupons(airportCode, couponStatus, false);
            }
        });
        cashCouponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CashCouponBean dataBean = (CashCouponBean) adapter.getData().get(position);
                // The position indexes the adapter's current data, and that coupon's action goes
                // to shareContent.
                shareContent(dataBean.getAction());
            }
        });
        presenter.loadCashCoupons(airportCode, couponStatus, true);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_coupon_cash;
    }

    @Override
    public CouponCashPresenter createPresenter() {
        return new CouponCashPresenter(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_disable:
                // The airport code is passed on, so the new screen lists the same airport.
                Intent intent =new Intent(context,CouponCashActivity.class);
                intent.putExtra("status","disabled");
                intent.putExtra("airportCode",airportCode);
                startActivity(intent);
                break;
            default: break;
        }
    }

    @Override
    public void showCouponCash(CouponCashResult result) {
        cashCouponAdapter.setNewData(result.getList());
        // The empty view is built on the first result only and reused, so it appears whenever a
        // later list is empty.
        if (cashCouponAdapter.getEmptyView() == null) {
            EmptyView emptyView = new EmptyView(this).setMessage(getString(R.string.no_cash_coupon)).setImage(R.drawable.empty_card);
            cashCouponAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void hideLoading() {
        // Both indicators are finished, so whichever one is running stops.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
