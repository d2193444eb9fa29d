/*
 * Serves as the single row type of the search result list. getItemType tells the multi-type
 * adapter which layout to use, and one class carries the fields of every row kind. These are
 * airport fields, product fields and, for the tab header, its selected tab and labels. Fields
 * never set stay null, or 0 for the ints.
 */
package com.lantavo.mvp.model.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the search result list. itemType: 0 airport, 1 lounge-like product, 2 shop or
 * restaurant, 3 the tab header, 4 "nothing found" placeholder, 5 the divider after the airports.
 */
public class SearchBean implements MultiItemEntity {

    /**
     * When unset, itemType reads 0.
     */
    private int itemType;
    private String title;
    private String airportName;
    private String airportCode;
    private String airportShortName;
    private String cityName;
    /**
     * service holds SearchServiceBean entries and is null until setService is called.
     */
    private List<SearchServiceBean> service;
    private String location;
    private String imgUrl;
    private String score;
    /**
     * tags uses BusinessBean, like the other list beans.
     */
    private List<BusinessBean> tags;
    /**
     * action is typed Object, so callers check its type before casting.
     */
    private Object action;
    private ProductLocationBean productLocation;
    private int defaultType; // the tab header's selected tab
    private String[] tabs; // the tab header's labels

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportShortName() {
        return airportShortName;
    }

    public void setAirportShortName(String airportShortName) {
        this.airportShortName = airportShortName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<SearchServiceBean> getService() {
        return service;
    }

    public void setService(List<SearchServiceBean> service) {
        this.service = service;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<BusinessBean> getTags() {
        return tags;
    }

    public void setTags(List<BusinessBean> tags) {
        this.tags = tags;
    }

    public Object getAction() {
        return action;
    }

    public void setAction(Object action) {
        this.action = action;
    }

    public ProductLocationBean getProductLocation() {
        return productLocation;
    }

    public void setProductLocation(ProductLocationBean productLocation) {
        this.productLocation = productLocation;
    }

    /**
     * Returns the stored int, which reads 0 when unset; used as an index into tabs, 0 selects the
     * first label.
     */
    public int getDefaultType() {
        return defaultType;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Returns the array itself, not a copy, so writing into it changes this bean; it is null until
     * setTabs is called.
     */
    public String[] getTabs() {
        return tabs;
    }

    /**
     * Stores the caller's array reference, so later changes the caller makes to that array show
     * here.
     */
    public void setTabs(String[] tabs) {
        this.tabs = tabs;
    }

}
