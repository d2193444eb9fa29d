/*
 * Holds one restaurant coupon as four strings and an int status, with plain getters and setters.
 */
package com.lantavo.mvp.model.bean;

/**
 * A restaurant coupon of the user. status: 0 usable, 1 used, 2 expired.
 */
public class RestaurantCouponBean {

    /**
     * couponCode is the only field that identifies the coupon, and nothing in the class checks it
     * for null or duplicates.
     */
    private String couponCode;
    private String title; // what it is worth, e.g. "¥50 off"
    private String agentName; // who issued it
    private String expiryDateDesc;
    /**
     * An unset status reads 0, so an object built without setStatus looks the same as one stored
     * with status 0.
     */
    private int status;

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getExpiryDateDesc() {
        return expiryDateDesc;
    }

    public void setExpiryDateDesc(String expiryDateDesc) {
        this.expiryDateDesc = expiryDateDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
