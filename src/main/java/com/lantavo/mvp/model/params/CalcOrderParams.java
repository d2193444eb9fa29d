/*
 * Gathers the request for pricing and paying an order of any kind: which order, which product
 * codes, which discounts and how to pay. Fields for every order kind sit side by side, so a caller
 * fills the ones that fit its orderType and leaves the rest null. Unlike the classes built on
 * BaseOrderParams, it does not implement Serializable. Every value is stored as given and nothing
 * is checked.
 */
package com.lantavo.mvp.model.params;

/**
 * The parameters for pricing and paying an order: the order, the chosen coupon, cash coupon,
 * equity or card, the payment type and the payment password (pwd) when one is needed.
 */
public class CalcOrderParams {

    private String orderType;
    private String orderNo;
    /**
     * A double, so rounding for display or payment is left to the caller.
     */
    private double orderAmount;
    private String cipCode;
    private String vvipCode;
    /**
     * Text like the codes beside it, so it must be parsed before it can be used as a count.
     */
    private String vvipNum;
    private String limousineCode;
    /**
     * A single string, so any list of codes must be joined into it by the caller.
     */
    private String serviceCodes;
    private String parkingId;
    private String payType;
    private String userAgentId; // the equity used
    /**
     * useEquity is the flag and userAgentId the equity it refers to. The class does not check that
     * the two are set together.
     */
    private String useEquity; // "1" = an equity is used
    private String dragoncode; // the member card used
    private String couponId;
    /**
     * The flag and couponId are independent fields, and setting one leaves the other as it was.
     */
    private String useCashCoupon; // "1" = the cash coupon couponId is used
    /**
     * needPwd and pwd are independent. Setting needPwd neither requires pwd nor clears it, so a
     * caller that needs a password must set both.
     */
    private boolean needPwd;
    private String pwd;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCipCode() {
        return cipCode;
    }

    public void setCipCode(String cipCode) {
        this.cipCode = cipCode;
    }

    public String getVvipCode() {
        return vvipCode;
    }

    public void setVvipCode(String vvipCode) {
        this.vvipCode = vvipCode;
    }

    public String getVvipNum() {
        return vvipNum;
    }

    public void setVvipNum(String vvipNum) {
        this.vvipNum = vvipNum;
    }

    public String getLimousineCode() {
        return limousineCode;
    }

    public void setLimousineCode(String limousineCode) {
        this.limousineCode = limousineCode;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public String getParkingId() {
        return parkingId;
    }

    public void setParkingId(String parkingId) {
        this.parkingId = parkingId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getUserAgentId() {
        return userAgentId;
    }

    public void setUserAgentId(String userAgentId) {
        this.userAgentId = userAgentId;
    }

    public String getUseEquity() {
        return useEquity;
    }

    public void setUseEquity(String useEquity) {
        this.useEquity = useEquity;
    }

    public String getDragoncode() {
        return dragoncode;
    }

    public void setDragoncode(String dragoncode) {
        this.dragoncode = dragoncode;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getUseCashCoupon() {
        return useCashCoupon;
    }

    public void setUseCashCoupon(String useCashCoupon) {
        this.useCashCoupon = useCashCoupon;
    }

    public boolean isNeedPwd() {
        return needPwd;
    }

    public void setNeedPwd(boolean needPwd) {
        this.needPwd = needPwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
