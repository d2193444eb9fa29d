/*
 * Lists one city served by the VIP car together with its districts. The city and the nested
 * AreaBean both implement Serializable, so a city and its district list can be serialized together
 * as one object graph.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A city served by the VIP car, with its districts. cityAround "2" marks a city abroad.
 */
public class VipcarCityBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String cityCode;
    /**
     * Compared as text. This class gives no meaning to any value other than the "2" noted above.
     */
    private String cityAround;
    private List<AreaBean> areaBeanList;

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

    public List<AreaBean> getAreaBeanList() {
        return areaBeanList;
    }

    public static class AreaBean implements Serializable {

        /**
         * Declared separately, because each Serializable class carries its own version id.
         */
        private static final long serialVersionUID = 1L;

        private String areaName;
        private String areaCode;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

    }
}
