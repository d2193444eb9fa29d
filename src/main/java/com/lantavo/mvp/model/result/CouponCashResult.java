/*
 * Wraps the cash coupon list as given; the list is null until set, and getList returns it without
 * copying.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.CashCouponBean;

import java.util.List;

/**
 * The user's cash coupons for one airport and status.
 */
public class CouponCashResult {

    private List<CashCouponBean> list;

    public List<CashCouponBean> getList() {
        return list;
    }

    public void setList(List<CashCouponBean> list) {
        this.list = list;
    }
}
