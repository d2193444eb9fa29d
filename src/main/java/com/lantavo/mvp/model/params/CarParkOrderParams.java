/*
 * Extends BaseOrderParams with what is needed to order a parked car back. The confirmation screen
 * thus gets price, SMS and pick-up details in one Serializable object. Every field is stored
 * unchecked, including whether takeDate respects leastTime.
 */
package com.lantavo.mvp.model.params;

import java.io.Serializable;

/**
 * Taking the car back from valet parking: the parking order, the time the car is wanted
 * (takeDate, yyyyMMddHHmm) and the return flight. leastTime is the earliest allowed takeDate and
 * tips the message shown when an earlier one is picked.
 */
public class CarParkOrderParams extends BaseOrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNo;
    /**
     * Twelve digits in yyyyMMddHHmm form, stored without any format check.
     */
    private String takeDate;
    private String flightNo;
    /**
     * A long while takeDate is a string. Comparing the two needs a conversion this class does not
     * do.
     */
    private long leastTime;
    private String tips;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTakeDate() {
        return takeDate;
    }

    public void setTakeDate(String takeDate) {
        this.takeDate = takeDate;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public long getLeastTime() {
        return leastTime;
    }

    public void setLeastTime(long leastTime) {
        this.leastTime = leastTime;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

}
