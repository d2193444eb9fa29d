/*
 * Gathers the inputs of a VIP car price query as plain string fields with getters and setters.
 * Unlike the order parameter classes, it neither extends BaseOrderParams nor is Serializable.
 * Every field, including the coordinates and the date, is kept as text and passed on without
 * parsing.
 */
package com.lantavo.mvp.model.params;

/**
 * The parameters for the price of a VIP car ride. type "0" pickup, "1" drop-off.
 */
public class VipcarCostParams {

    private String airportCode;
    private String lpCode; // the car type's code
    private String carType;
    /**
     * Text, not the int used in VipcarOrderParams, so "0" here and 0 there are different types and
     * must be converted when copying between the two classes.
     */
    private String type;
    private String cityCode;
    private String areaCode;
    /**
     * Latitude and longitude are strings, so their precision and format are whatever the caller
     * supplies.
     */
    private String lat;
    private String lng;
    private String serviceDate;

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getLpCode() {
        return lpCode;
    }

    public void setLpCode(String lpCode) {
        this.lpCode = lpCode;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

}
