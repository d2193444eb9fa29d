/*
 * Holds a per-point price, the rechargeable cards and notices at two levels, general and per card.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The cards the user can recharge points onto, the price of one point and the general notices.
 */
public class PointRechargeCardResult {

    /**
     * A double, so money math on it can carry binary rounding, e.g. 0.1 * 3 gives
     * 0.30000000000000004; round before display.
     */
    private double pointPrice;
    private List<String> noticeList;
    private List<CardListBean> cardList;

    public double getPointPrice() {
        return pointPrice;
    }

    public List<String> getNoticeList() {
        return noticeList;
    }

    public List<CardListBean> getCardList() {
        return cardList;
    }

    public static class CardListBean {

        private String dragoncode;
        private String dragoncodeFormat; // the card number grouped for display
        /**
         * pointNum is an int and reads 0 when absent, while pointLDesc carries the balance as
         * text.
         */
        private int pointNum;
        private String pointLDesc; // remaining points as a sentence
        private List<String> noticeList; // notices for this card, shown instead of the general ones

        /**
         * The raw card number; dragoncodeFormat is only its display form, so use this one for
         * comparisons.
         */
        public String getDragoncode() {
            return dragoncode;
        }

        public void setDragoncode(String dragoncode) {
            this.dragoncode = dragoncode;
        }

        public String getDragoncodeFormat() {
            return dragoncodeFormat;
        }

        public int getPointNum() {
            return pointNum;
        }

        public void setPointNum(int pointNum) {
            this.pointNum = pointNum;
        }

        public String getPointLDesc() {
            return pointLDesc;
        }

        public List<String> getNoticeList() {
            return noticeList;
        }

    }
}
