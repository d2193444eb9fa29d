/*
 * Keeps the values shared by all donate cards beside the card list, so one reply feeds both the
 * point mode and the cash mode. Each ListBean is one card with its own balance, pay type and
 * validity text.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Cards the user can donate points from, with the cash price of one point (price) and the tips
 * shown in point mode (tips0) and cash mode (tips1).
 */
public class DonateCardListResult {

    /**
     * A double, so cash totals worked out from it carry binary rounding: for example, 3 points at
     * 0.1 give 0.30000000000000004 rather than 0.3.
     */
    private double price;
    /**
     * tips0 and tips1 have no setters, so they read null unless filled by reflection.
     */
    private List<String> tips0;
    private List<String> tips1;
    private List<ListBean> list;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public List<String> getTips0() {
        return tips0;
    }

    public List<String> getTips1() {
        return tips1;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One card with the points left on it.
     */
    public static class ListBean {

        private String dragoncode;
        /**
         * Defaults to 0 when never set, so a card whose balance was never filled reads as having
         * no points.
         */
        private int pointnum;
        private String payType;
        private String validDate;

        public String getDragoncode() {
            return dragoncode;
        }

        public void setDragoncode(String dragoncode) {
            this.dragoncode = dragoncode;
        }

        public int getPointnum() {
            return pointnum;
        }

        public void setPointnum(int pointnum) {
            this.pointnum = pointnum;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }
    }
}
