/*
 * Mutable bean of eleven string fields, each with a getter and a setter. Every value, type codes
 * included, is kept as text, so callers compare with "1", "2" and "3" as strings.
 */
package com.lantavo.mvp.model.bean;

/**
 * An airport (or station) the user can pick as the current one. airportType: "1" domestic,
 * "2" abroad, "3" railway station. initial is the first letter it is listed under; showLabel and
 * highRailIcon decorate it in the airport list.
 */
public class Airport {

    /**
     * A string like every field here, so ids must be compared with equals, not ==.
     */
    private String airportId;
    private String airportCode;
    private String airportName;
    private String airportShortName;
    /**
     * Compare as text, for example "3".equals(getAirportType()) for a railway station; a null type
     * matches none of the three.
     */
    private String airportType;
    private String iatacode;
    private String cityId;
    private String cityName;
    /**
     * A single letter used to group the list; null if the source left it out.
     */
    private String initial;
    /**
     * showLabel and highRailIcon are plain strings; this class puts no rule on their values.
     */
    private String showLabel;
    private String highRailIcon;

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportShortName() {
        return airportShortName;
    }

    public void setAirportShortName(String airportShortName) {
        this.airportShortName = airportShortName;
    }

    public String getAirportType() {
        return airportType;
    }

    public void setAirportType(String airportType) {
        this.airportType = airportType;
    }

    public String getIatacode() {
        return iatacode;
    }

    public void setIatacode(String iatacode) {
        this.iatacode = iatacode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(String showLabel) {
        this.showLabel = showLabel;
    }

    public String getHighRailIcon() {
        return highRailIcon;
    }

    public void setHighRailIcon(String highRailIcon) {
        this.highRailIcon = highRailIcon;
    }

}
