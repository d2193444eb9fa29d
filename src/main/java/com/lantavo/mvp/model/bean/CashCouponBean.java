/*
 * Holds one cash coupon as plain data with getters and setters and no behaviour. Every field
 * starts null, or 0 for status, until something sets it.
 */
package com.lantavo.mvp.model.bean;

/**
 * A cash coupon of the user. status: 0 usable, 1 used, 2 expired. favorDesc is its face value
 * text, highestDiscount the cap of the discount.
 */
public class CashCouponBean {

    private String id;
    private String name;
    private String desc;
    /**
     * No method of the class assigns expireDate, so it stays null unless it is written by
     * reflection.
     */
    private String expireDate;
    private String favorDesc;
    /**
     * highestDiscount also has only a getter. It is kept as text, so any arithmetic on it needs
     * parsing first.
     */
    private String highestDiscount;
    /**
     * An unset status reads as 0, so it cannot be told apart from a stored 0.
     */
    private int status;
    /**
     * Typed Object, so getAction hands back whatever was stored, and callers must check its type
     * before casting.
     */
    private Object action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getFavorDesc() {
        return favorDesc;
    }

    public void setFavorDesc(String favorDesc) {
        this.favorDesc = favorDesc;
    }

    public String getHighestDiscount() {
        return highestDiscount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

}
