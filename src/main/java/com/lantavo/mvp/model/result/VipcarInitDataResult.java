/*
 * Bundles the setup data for the VIP car screen: one AirportInfoBean, two lists of CarTypeBean and
 * the served cities. Every field has a getter and setter and is null until set.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.model.bean.CarTypeBean;
import com.lantavo.mvp.model.bean.VipcarCityBean;

import java.util.List;

/**
 * What the VIP car page needs for one airport or station: its car types (all and the default
 * ones) and the cities served.
 */
public class VipcarInitDataResult {

    private AirportInfoBean airportInfo;
    /**
     * The full set of car types, kept apart from defaultCarTypeList although both hold
     * CarTypeBean.
     */
    private List<CarTypeBean> carTypeList;
    /**
     * Same type and name as the single list in VipcarTypeListResult, so code written for one list
     * shape can take either.
     */
    private List<CarTypeBean> defaultCarTypeList;
    private List<VipcarCityBean> cityList;

    public AirportInfoBean getAirportInfo() {
        return airportInfo;
    }

    public void setAirportInfo(AirportInfoBean airportInfo) {
        this.airportInfo = airportInfo;
    }

    public List<CarTypeBean> getCarTypeList() {
        return carTypeList;
    }

    public void setCarTypeList(List<CarTypeBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public List<CarTypeBean> getDefaultCarTypeList() {
        return defaultCarTypeList;
    }

    public void setDefaultCarTypeList(List<CarTypeBean> defaultCarTypeList) {
        this.defaultCarTypeList = defaultCarTypeList;
    }

    public List<VipcarCityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<VipcarCityBean> cityList) {
        this.cityList = cityList;
    }

}
