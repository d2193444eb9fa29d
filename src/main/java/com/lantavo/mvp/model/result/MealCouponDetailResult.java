/*
 * Holds one meal coupon's texts and codes as display-ready strings; nothing is formatted or
 * computed, so each getter returns the stored value or null. Several fields (enTitle,
 * couponCodeDesc, faceValueDesc, foreignFaceValueDesc, expiryDate, notice, enNotice,
 * couponBarCode) have no setter and are filled only by reflective access.
 */
package com.lantavo.mvp.model.result;

/**
 * Detail of one meal coupon. exchangeRate and foreignFaceValueDesc are set only for coupons in a
 * foreign currency. resCount is the number of restaurants taking the coupon, action lists them.
 * couponCode is drawn as a QR code, couponBarCode as a bar code.
 */
public class MealCouponDetailResult {

    private String title;
    private String enTitle;
    private String couponCodeDesc;
    private String faceValueDesc;
    /**
     * Kept as text, so any arithmetic with the rate must parse it first.
     */
    private String exchangeRate;
    private String foreignFaceValueDesc;
    private String expiryDate;
    private String agentName;
    /**
     * A primitive int, so a missing count reads as 0 rather than null.
     */
    private int resCount;
    private String notice;
    private String enNotice;
    private String couponCode;
    private String couponBarCode;
    /**
     * Typed Object; callers must check its runtime type before using it.
     */
    private Object action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnTitle() {
        return enTitle;
    }

    public String getCouponCodeDesc() {
        return couponCodeDesc;
    }

    public String getFaceValueDesc() {
        return faceValueDesc;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getForeignFaceValueDesc() {
        return foreignFaceValueDesc;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public String getNotice() {
        return notice;
    }

    public String getEnNotice() {
        return enNotice;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponBarCode() {
        return couponBarCode;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }
}
