/*
 * Serializable bean for one car type, extended by Car, so it can travel in an Intent. Some fields
 * are one-way: initPrice and timeLimit have setters but no getters, and carSummary has a getter
 * but no setter. As a result, code outside this class cannot read initPrice or timeLimit, nor set
 * carSummary.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * A car type offered by the VIP car service, with its price from, passenger limit and pictures.
 */
public class CarTypeBean implements Serializable {

    /**
     * Fixed at 1, so a stream written before a field was added still reads back, with the new
     * field left null or 0.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and code are separate strings; this class does not say which one a request uses.
     */
    private String id;
    private String code;
    private String carType;
    private String carTypeDisp; // the name shown
    private String carModel;
    private String carSummary;
    private String carTypeImg;
    private String carTypeCheckedImg;
    /**
     * Prices are strings, so no arithmetic or rounding happens in this class; the text is carried
     * as received.
     */
    private String initPrice;
    /**
     * The price description is a separate string with a getter, unlike initPrice itself.
     */
    private String initPriceDesc;
    /**
     * An int, so an unset limit reads 0 passengers.
     */
    private int limit; // the most passengers
    /**
     * Has a setter and no getter, so once stored it is never read back through this class.
     */
    private String timeLimit;
    private String cityName;
    /**
     * City and area codes are strings kept beside their display names, so matching is done on
     * codes, not on names.
     */
    private String cityCode;
    private String cityAround;
    private String areaCode;
    private String areaName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarTypeDisp() {
        return carTypeDisp;
    }

    public void setCarTypeDisp(String carTypeDisp) {
        this.carTypeDisp = carTypeDisp;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarSummary() {
        return carSummary;
    }

    public String getCarTypeImg() {
        return carTypeImg;
    }

    public void setCarTypeImg(String carTypeImg) {
        this.carTypeImg = carTypeImg;
    }

    public String getCarTypeCheckedImg() {
        return carTypeCheckedImg;
    }

    public void setCarTypeCheckedImg(String carTypeCheckedImg) {
        this.carTypeCheckedImg = carTypeCheckedImg;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
    }

    public String getInitPriceDesc() {
        return initPriceDesc;
    }

    public void setInitPriceDesc(String initPriceDesc) {
        this.initPriceDesc = initPriceDesc;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityAround() {
        return cityAround;
    }

    public void setCityAround(String cityAround) {
        this.cityAround = cityAround;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

}
