/*
 * Splits cash coupons into two groups, a titled list under able and another under unable, each
 * holding CashCouponBean items. Getters and setters only store and return the references.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.CashCouponBean;

import java.util.List;

public class PayCashCouponResult {

    private AbleBean able;
    private UnableBean unable;

    public AbleBean getAble() {
        return able;
    }

    public UnableBean getUnable() {
        return unable;
    }

    public void setAble(AbleBean able) {
        this.able = able;
    }

    public void setUnable(UnableBean unable) {
        this.unable = unable;
    }

    /**
     * Same title-and-list shape as AbleBean but a separate class, so one group object cannot stand
     * in for the other.
     */
    public static class UnableBean {

        private String title;
        /**
         * Null until set, so callers should check it before iterating.
         */
        private List<CashCouponBean> list;

        public String getTitle() {
            return title;
        }

        public List<CashCouponBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setList(List<CashCouponBean> list) {
            this.list = list;
        }

    }

    public static class AbleBean {

        private String title;
        private List<CashCouponBean> list;

        public String getTitle() {
            return title;
        }

        public List<CashCouponBean> getList() {
            return list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setList(List<CashCouponBean> list) {
            this.list = list;
        }
    }
}
