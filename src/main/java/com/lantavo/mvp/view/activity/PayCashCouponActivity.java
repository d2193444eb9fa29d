/*
 * Lets the user pick a cash coupon for an order and hands the choice back to the caller as an
 * activity result. initView reads the order number, amount and type from the intent, sets up a
 * pull-to-refresh list and asks the presenter for coupons. The presenter calls showCashCoupons,
 * which lists the usable coupons and keeps the whole result. That stored result lets the
 * "disabled" label switch the same list to unusable coupons, and lets the back key switch it back.
 * Picking a usable coupon returns its id and description, and the "no use" button returns empty
 * strings.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.PayCashCouponView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.CashCouponBean;
import com.lantavo.mvp.model.result.PayCashCouponResult;
import com.lantavo.mvp.presenter.PayCashCouponPresenter;
import com.lantavo.mvp.view.adapter.CashCouponAdapter;
import com.lantavo.widget.empty.EmptyView;

import java.util.List;

public class PayCashCouponActivity extends BaseActivity<PayCashCouponPresenter> implements PayCashCouponView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CashCouponAdapter adapter;
    private Button btnNoUse;
    private TextView tvDisable;

    private String orderNo;
    private String orderAmount;
    private String orderType;

    /**
     * Tracks which list the adapter holds: 0 for usable coupons, 1 for unusable ones.
     * onBackPressed reads it to decide whether to close the screen or return to the usable list.
     */
    private int listState = 0;
    /**
     * Set only when a result with a non-null usable list arrives. The unusable-list label and the
     * back key both reuse it instead of asking the presenter again.
     */
    private PayCashCouponResult cashCouponResult;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_pay_cash_coupon;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitle(R.string.my_cash_coupon);
        orderNo = getIntent().getStringExtra("orderNo");
        orderAmount = getIntent().getStringExtra("orderAmount");
        orderType = getIntent().getStringExtra("orderType");
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        btnNoUse = (Button) findViewAndBindClick(R.id.btn_no_use, true);
        tvDisable = (TextView) findViewAndBindClick(R.id.tv_disable, true);
        // The label stays hidden until showCashCoupons receives unusable coupons, so it cannot be
        // clicked before cashCouponResult is set.
        tvDisable.setVisibility(View.GONE);
        adapter = new CashCouponAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is offered; each refresh reloads the whole list.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // Reloads with the same three intent values as the first load, read through the
                // static accessors below. It passes false where the first load passes true.
                mPresenter.loadCashCoupons(getBillingBundle(PayCashCouponActivity.this),
                        getOrderAmount(PayCashCouponActivity.this),
                        getOrderNo(PayCashCouponActivity.this), false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CashCouponBean couponBean = (CashCouponBean) adapter.getData().get(position);
                // Status 0 returns the coupon id and its favor description as "faceValue" and
                // closes the screen. Status 1 and 2 show a used or expired toast. Any other status
                // shows the coupon's own desc, and does nothing if desc is null.
                if (couponBean.getStatus() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("id", couponBean.getId());
                    intent.putExtra("faceValue", couponBean.getFavorDesc());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (couponBean.getStatus() == 1) {
                    showToast(R.string.has_been_use);
                } else if (couponBean.getStatus() == 2) {
                    showToast(R.string.expired);
                } else if (couponBean.getDesc() != null) {
                    showToast(couponBean.getDesc());
                }
            }
        });
        mPresenter.loadCashCoupons(orderType, orderAmount, orderNo, true);
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showCashCoupons(PayCashCouponResult result) {
        // Restores the title, because showDisabledCoupons replaces it and onBackPressed calls this
        // method to go back.
        setTitle(R.string.my_cash_coupon);
        // A null result or a null usable list changes nothing, including listState and the stored
        // result.
        if (result != null && result.getAble() != null) {
            listState = 0;
            refreshLayout.setEnableRefresh(true);
            cashCouponResult = result;
            adapter.setNewData(result.getAble().getList());
            // The empty view is attached once, and later results reuse it.
            if (adapter.getEmptyView() == null) {
                adapter.setEmptyView(new EmptyView(this).setMessage(getString(R.string.no_cash_coupon)).setImage(R.drawable.empty_card));
            }
            // The label is shown only while the stored result has unusable coupons, and hidden
            // otherwise.
            if (result.getUnable() != null && result.getUnable().getList() != null && result.getUnable().getList().size() > 0) {
                tvDisable.setVisibility(View.VISIBLE);
            } else {
                tvDisable.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the list to unusable coupons. Refresh is turned off so a pull cannot reload usable
     * coupons into this view.
     */
    public void showDisabledCoupons(List<CashCouponBean> list) {
        listState = 1;
        adapter.setNewData(list);
        setTitle(R.string.cash_coupon_disable);
        tvDisable.setVisibility(View.GONE);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_no_use: {
                Intent intent = new Intent();
                // Empty strings tell the caller that no coupon is used.
                intent.putExtra("id", "");
                intent.putExtra("faceValue", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.tv_disable:
                showDisabledCoupons(cashCouponResult.getUnable().getList());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While unusable coupons are shown, back redisplays the stored result instead of leaving
        // the screen.
        if (listState == 1) {
            showCashCoupons(cashCouponResult);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public PayCashCouponPresenter createPresenter() {
        return new PayCashCouponPresenter(this);
    }

    /**
     * The static accessors read the fields of the given instance; the refresh listener uses them.
     */
    static String getOrderNo(PayCashCouponActivity activity) {
        return activity.orderNo;
    }

    static String getOrderAmount(PayCashCouponActivity activity) {
        return activity.orderAmount;
    }

    /**
     * Returns orderType, which is the first argument of loadCashCoupons on both the first load and
     * a refresh.
     */
    static String getBillingBundle(PayCashCouponActivity activity) {
        return activity.orderType;
    }
}
