/*
 * Serializable so it can ride in an Intent extra. Unlike Airport, type and abroad are ints, so an
 * unset value reads 0, which is neither an airport nor a station.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * An airport or station offered for choosing; passed back to the caller in an Intent.
 * type: 1 airport, 2 railway station; abroad: 1 = abroad.
 */
public class AirportInfoBean implements Serializable {

    /**
     * Fixed at 1, so data written before a field was added still reads back, with the new field
     * left at its default.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String code;
    private String name;
    private String shortName;
    /**
     * Has a getter but no setter, so no code in this class ever writes it.
     */
    private String iataCode;
    private String cityName;
    private String countryName;
    private String initial; // the first letter it is listed under
    /**
     * 1 means airport and 2 railway station; 0 means it was never set.
     */
    private int type;
    /**
     * Any value other than 1 counts as domestic by this rule, including an unset 0.
     */
    private int abroad;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getIataCode() {
        return iataCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAbroad() {
        return abroad;
    }

    public void setAbroad(int abroad) {
        this.abroad = abroad;
    }

}
