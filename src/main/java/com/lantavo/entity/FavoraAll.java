/*
 * Bundles the amount to pay with the cash, equity and point choices, order identifiers and lounge
 * info for one order. Every field is null until its setter is called, and the setters store
 * references without copying or checks.
 */
package com.lantavo.entity;

public class FavoraAll {

    /**
     * Amount held as a String; nothing here parses or checks it.
     */
    private String shouldPay;
    private CashFavora cashFavora;
    /**
     * Separate from the cipCode inside EquityFavora; this class does not keep the two in sync.
     */
    private String cipCode;
    private EquityFavora equityFavora;
    private String orderNo;
    private String orderType;
    private String parkingId;
    private PointFavora pointFavora;
    private VvipInfo vvipInfo;

    public CashFavora getCashFavora() {
        return cashFavora;
    }

    public String getCipCode() {
        return cipCode;
    }

    public EquityFavora getEquityFavora() {
        return equityFavora;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getParkingId() {
        return parkingId;
    }

    public PointFavora getPointFavora() {
        return pointFavora;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public VvipInfo getVvipInfo() {
        return vvipInfo;
    }

    public void setCashFavora(CashFavora cashFavora) {
        this.cashFavora = cashFavora;
    }

    public void setCipCode(String cipCode) {
        this.cipCode = cipCode;
    }

    public void setEquityFavora(EquityFavora equityFavora) {
        this.equityFavora = equityFavora;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public void setPointFavora(PointFavora pointFavora) {
        this.pointFavora = pointFavora;
    }

    public void setShouldPay(String shouldPay) {
        this.shouldPay = shouldPay;
    }

    public void setVvipInfo(VvipInfo vvipInfo) {
        this.vvipInfo = vvipInfo;
    }
}
