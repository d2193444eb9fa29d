/*
 * Holds the priced result of one entered amount as loose values. The amounts and the exchange rate
 * are text, except for actualMoney. favorList carries the discounts.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.FavorListBean;

import java.util.List;

/**
 * The price of one flash sale amount. totalMoney echoes the amount entered (in the sale's
 * currency), actualMoney is what is paid for it in symbol's currency, at exchangeRate when the
 * two currencies differ. favorList holds the discount that applies.
 */
public class GetAmountsResult {

    private String totalMoney;
    /**
     * The only numeric amount here, and a double; it has no setter, so it reads 0.0 unless filled
     * by reflection.
     */
    private double actualMoney;
    private String symbol;
    /**
     * Kept as text, so it must be parsed before it is used in any conversion.
     */
    private String exchangeRate;
    private List<FavorListBean> favorList;

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public double getActualMoney() {
        return actualMoney;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public List<FavorListBean> getFavorList() {
        return favorList;
    }

    public void setFavorList(List<FavorListBean> favorList) {
        this.favorList = favorList;
    }
}
