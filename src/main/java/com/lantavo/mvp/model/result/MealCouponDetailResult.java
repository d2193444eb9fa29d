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
    private String exchangeRate;
    private String foreignFaceValueDesc;
    private String expiryDate;
    private String agentName;
    private int resCount;
    private String notice;
    private String enNotice;
    private String couponCode;
    private String couponBarCode;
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

    public void setEnTitle(String enTitle) {
        this.enTitle = enTitle;
    }

    public String getCouponCodeDesc() {
        return couponCodeDesc;
    }

    public void setCouponCodeDesc(String couponCodeDesc) {
        this.couponCodeDesc = couponCodeDesc;
    }

    public String getFaceValueDesc() {
        return faceValueDesc;
    }

    public void setFaceValueDesc(String faceValueDesc) {
        this.faceValueDesc = faceValueDesc;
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

    public void setForeignFaceValueDesc(String foreignFaceValueDesc) {
        this.foreignFaceValueDesc = foreignFaceValueDesc;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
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

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getEnNotice() {
        return enNotice;
    }

    public void setEnNotice(String enNotice) {
        this.enNotice = enNotice;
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

    public void setCouponBarCode(String couponBarCode) {
        this.couponBarCode = couponBarCode;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }
}
