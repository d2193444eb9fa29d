/*
 * Carries the values of a points gift order as plain fields with getters and setters and no
 * checks, so each field keeps whatever the caller last set. Unset strings stay null and point
 * stays 0. Being Serializable, a filled instance can be written out and read back whole, together
 * with whatever BaseOrderParams holds.
 */
package com.lantavo.mvp.model.params;

import java.io.Serializable;

/**
 * Giving points (a card) to a friend: the friend's name and phone and the number of points;
 * when paid from one of the user's cards, dragoncode and payType name it.
 */
public class DonateOrderParams extends BaseOrderParams implements Serializable {

    /**
     * Fixed at 1 so serialized instances still match after compatible edits; change it only when
     * old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String phone;
    private String telCode;
    /**
     * Whole points as an int; nothing here rejects zero or negative values.
     */
    private int point;
    private String dragoncode;
    private String payType;
    /**
     * An amount kept as text, so it is passed on exactly as set, with no parsing or rounding.
     */
    private String payMoney;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getDragoncode() {
        return dragoncode;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

}
