package com.lantavo.entity;

import java.io.Serializable;

public class City implements Serializable {
    private String CityName;
    private String abroad;
    private String cityCode = "";

    /**
     * Equality is decided by hash only, so two cities whose hashes collide count as equal. A
     * non-City argument throws ClassCastException.
     */
    public boolean equals(Object o) {
        City c = (City) o;
        if (this.hashCode() == c.hashCode()) {
            return true;
        } else {
            return false;
        }
    }

    public String getAbroad() {
        return abroad;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    /**
     * Throws if CityName was never set. cityCode defaults to "" so that it is safe unless it is
     * set to null.
     */
    public int hashCode() {
        return CityName.hashCode() + cityCode.hashCode();
    }

    public void setAbroad(String abroad) {
        this.abroad = abroad;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
