/*
 * Wraps a list of the shared AirportInfoBean type from the bean package, not CIPResult's nested
 * class of the same name.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.AirportInfoBean;

import java.util.List;

/**
 * Airports, railway stations and bus stations to choose from.
 */
public class ChooseAirportResult {

    private List<AirportInfoBean> list;

    public List<AirportInfoBean> getList() {
        return list;
    }

    public void setList(List<AirportInfoBean> list) {
        this.list = list;
    }
}
