/*
 * Holds the result of an order-amount calculation: calc lines, a payable amount with its symbol
 * and a state string, plus two optional discount entries that each carry an amount, a description
 * and a name. The class has no logic; each getter returns its field unchanged and each setter
 * stores the reference it is given, so a list passed to setCalcs stays shared with the caller.
 * Fields never set stay null, or 0.0 for the doubles.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

public class CalcOrderAmountResult {

    private List<String> calcs;
    private CashCouponFavorBean cashCouponFavor;
    private EquityFavorBean equityFavor;
    /**
     * A double, so decimal amounts such as 0.1 are held inexactly; any rounding for display is up
     * to the reader.
     */
    private double payAmount;
    private String state;
    private String symbol;

    public List<String> getCalcs() {
        return calcs;
    }

    public CashCouponFavorBean getCashCouponFavor() {
        return cashCouponFavor;
    }

    public EquityFavorBean getEquityFavor() {
        return equityFavor;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getState() {
        return state;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setCalcs(List<String> calcs) {
        this.calcs = calcs;
    }

    public void setCashCouponFavor(CashCouponFavorBean cashCouponFavor) {
        this.cashCouponFavor = cashCouponFavor;
    }

    public void setEquityFavor(EquityFavorBean equityFavor) {
        this.equityFavor = equityFavor;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    /**
     * Same three fields as EquityFavorBean, yet a distinct type, so an instance of one cannot be
     * passed where the other is expected.
     */
    public static class CashCouponFavorBean {

        /**
         * Reads 0.0 when never set, which looks the same as a real zero discount.
         */
        private double favorAmount;
        private String favorDesc;
        private String favorName;

        public double getFavorAmount() {
            return favorAmount;
        }

        public String getFavorDesc() {
            return favorDesc;
        }

        public String getFavorName() {
            return favorName;
        }

        public void setFavorAmount(double favorAmount) {
            this.favorAmount = favorAmount;
        }

        public void setFavorDesc(String favorDesc) {
            this.favorDesc = favorDesc;
        }

        public void setFavorName(String favorName) {
            this.favorName = favorName;
        }
    }

    public static class EquityFavorBean {

        private double favorAmount;
        private String favorDesc;
        private String favorName;

        public double getFavorAmount() {
            return favorAmount;
        }

        public String getFavorDesc() {
            return favorDesc;
        }

        public String getFavorName() {
            return favorName;
        }

        public void setFavorAmount(double favorAmount) {
            this.favorAmount = favorAmount;
        }

        public void setFavorDesc(String favorDesc) {
            this.favorDesc = favorDesc;
        }

        public void setFavorName(String favorName) {
            this.favorName = favorName;
        }
    }
}
