/*
 * Pairs two count-and-label values, one for coupons and one for equity, as plain mutable objects.
 * The setters store what they are given, and the getters return it unchanged.
 */
package com.lantavo.mvp.model.result;

public class DeductionResult {

    private CouponBean coupon;
    private EquityBean equity;

    public CouponBean getCoupon() {
        return coupon;
    }

    public EquityBean getEquity() {
        return equity;
    }

    public void setCoupon(CouponBean coupon) {
        this.coupon = coupon;
    }

    public void setEquity(EquityBean equity) {
        this.equity = equity;
    }

    /**
     * CouponBean and EquityBean have the same two fields but are distinct types, so one cannot be
     * passed where the other is expected; num reads 0 when never set, and label stays null.
     */
    public static class CouponBean {

        private int num;
        private String label;

        public int getNum() {
            return num;
        }

        public String getLabel() {
            return label;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    public static class EquityBean {

        private int num;
        private String label;

        public int getNum() {
            return num;
        }

        public String getLabel() {
            return label;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}
