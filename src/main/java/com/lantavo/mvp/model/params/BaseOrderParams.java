/*
 * Base for the order parameter objects passed to the confirmation screen. The subclasses in this
 * package add their own fields on top of these. Because this class is Serializable, every subclass
 * is too, and each one declares its own serialVersionUID.
 */
package com.lantavo.mvp.model.params;

import java.io.Serializable;

/**
 * What every order handed to the order confirmation screen carries: the amount to pay, its
 * display text and currency symbol, and how the confirmation SMS is sent (smsType, with its
 * language smsTypeStr).
 */
public class BaseOrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A double, so amounts such as 0.1 are not held exactly. priceDesc is the separate text meant
     * for display.
     */
    private double price;
    private String priceDesc;
    private String symbol;
    private String smsType;
    private String smsTypeStr;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setSmsTypeStr(String smsTypeStr) {
        this.smsTypeStr = smsTypeStr;
    }

}
