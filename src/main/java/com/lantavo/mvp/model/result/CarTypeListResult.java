/*
 * Plain holder for a car type response: airport info, a car type list and a default car type list,
 * with a getter and setter for each and no other logic.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.AirportInfoBean;
import com.lantavo.mvp.model.bean.CarTypeBean;

import java.util.List;

public class CarTypeListResult {
    private AirportInfoBean airportInfo;
    private List<CarTypeBean> carTypeList;
    /**
     * Kept apart from carTypeList, and the class does not relate the two. Both lists stay null
     * until set, and the getters return the stored reference itself.
     */
    private List<CarTypeBean> defaultCarTypeList;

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
}
