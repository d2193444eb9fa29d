/*
 * Describes a city by name, code and abroad value, and can be written with Java serialization. Two
 * cities are equal when both name and code match; abroad is ignored.
 */
package com.lantavo.entity;

import java.io.Serializable;

public class City implements Serializable {
    private String CityName;
    private String abroad;
    /**
     * Starts as an empty string, so a city whose code was never set compares equal only to another
     * with an empty code.
     */
    private String cityCode = "";

    /**
     * Equality is decided by CityName and cityCode. A null or non-City argument is not equal.
     */
    public boolean equals(Object o) {
        if (!(o instanceof City)) {
            return false;
        }
        City c = (City) o;
        return (CityName == null ? c.CityName == null : CityName.equals(c.CityName))
                && (cityCode == null ? c.cityCode == null : cityCode.equals(c.cityCode));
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
     * Adds the hashes of the two strings equals compares, so equal cities give equal hashes.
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
