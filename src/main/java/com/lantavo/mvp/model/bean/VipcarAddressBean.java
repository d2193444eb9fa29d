/*
 * Describes one place used for a VIP car ride: its names, its city and district, and its
 * coordinates. Both this class and the nested LocationBean implement Serializable. That is needed,
 * because a non-serializable locationBean would make serializing the outer object fail with
 * NotSerializableException. All values are strings stored unchecked.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

/**
 * An address for a VIP car ride: its name, the street address, the city and district and the
 * coordinates.
 */
public class VipcarAddressBean implements Serializable {

    /**
     * Fixed at 1L. Changing it makes instances serialized under the old value fail to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private String cityName;
    private String cityCode;
    /**
     * area, areaCode and areaName are three separate strings. The class does not keep them
     * consistent with each other or with cityCode.
     */
    private String area;
    private String areaCode;
    private String areaName;
    private LocationBean locationBean;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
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

    public LocationBean getLocationBean() {
        return locationBean;
    }

    public void setLocationBean(LocationBean locationBean) {
        this.locationBean = locationBean;
    }

    public static class LocationBean implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Latitude and longitude are kept as strings and must be parsed before any distance or map
         * use. A null or non-numeric value is not caught here.
         */
        private String lat;
        private String lng;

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

    }
}
