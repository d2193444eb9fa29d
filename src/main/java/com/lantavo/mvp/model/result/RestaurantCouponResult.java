/*
 * Pairs a page of RestaurantCouponBean items with one BuyInfoBean. list can be read and set, but
 * buyInfo can only be read.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.RestaurantCouponBean;

import java.util.List;

/**
 * One page of the user's restaurant coupons, with the action behind the "buy more" entry.
 */
public class RestaurantCouponResult {

    private List<RestaurantCouponBean> list;
    /**
     * There is no setter, so a new instance returns null here; check it before calling getAction.
     */
    private BuyInfoBean buyInfo;

    public List<RestaurantCouponBean> getList() {
        return list;
    }

    public void setList(List<RestaurantCouponBean> list) {
        this.list = list;
    }

    public BuyInfoBean getBuyInfo() {
        return buyInfo;
    }

    public static class BuyInfoBean {

        /**
         * Typed Object, so its shape is not fixed here, and a reader must test the runtime type
         * before casting.
         */
        private Object action;

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }

    }
}
