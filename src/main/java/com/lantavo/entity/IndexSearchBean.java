/*
 * Adds airport and city strings, five boolean show flags and an int view type to ShoppingBean,
 * each read and written through a plain accessor with no checks.
 */
package com.lantavo.entity;

import com.lantavo.mvp.model.bean.ShoppingBean;

public class IndexSearchBean extends ShoppingBean {
    /**
     * Fields have no access modifier, so other classes in com.lantavo.entity can read or write
     * them directly, bypassing the accessors; the flags start false.
     */
    boolean showAirportHead;
    boolean showAirportBottom;
    boolean showAirportDivider;
    boolean showProductHead;
    boolean showProductDivider;
    /**
     * Capitalised int field that starts at 0; its accessors give the bean property viewType.
     */
    int ViewType;
    /**
     * Airport and city fields are independent strings; setting the airport code does not fill
     * cityCode or any other field.
     */
    String airportId;
    String airportShortName;
    String airportName;
    String airportCode;
    String cityCode;
    String cityName;

    public String getAirportCode() {
        return airportCode;
    }

    public String getAirportId() {
        return airportId;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getAirportShortName() {
        return airportShortName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    /**
     * Returns 0 until setViewType runs.
     */
    public int getViewType() {
        return ViewType;
    }

    public boolean isShowAirportBottom() {
        return showAirportBottom;
    }

    public boolean isShowAirportDivider() {
        return showAirportDivider;
    }

    public boolean isShowAirportHead() {
        return showAirportHead;
    }

    public boolean isShowProductDivider() {
        return showProductDivider;
    }

    public boolean isShowProductHead() {
        return showProductHead;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public void setAirportShortName(String airportShortName) {
        this.airportShortName = airportShortName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setShowAirportBottom(boolean showAirportBottom) {
        this.showAirportBottom = showAirportBottom;
    }

    public void setShowAirportDivider(boolean showAirportDivider) {
        this.showAirportDivider = showAirportDivider;
    }

    public void setShowAirportHead(boolean showAirportHead) {
        this.showAirportHead = showAirportHead;
    }

    public void setShowProductDivider(boolean showProductDivider) {
        this.showProductDivider = showProductDivider;
    }

    /**
     * Like every setter here, stores the flag with no effect on the other flags.
     */
    public void setShowProductHead(boolean showProductHead) {
        this.showProductHead = showProductHead;
    }

    /**
     * Assigns without this. because the parameter name differs from ViewType in case.
     */
    public void setViewType(int viewType) {
        ViewType = viewType;
    }
}
