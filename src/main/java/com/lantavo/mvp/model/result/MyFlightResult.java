/*
 * Wraps one page of followed flights in a single list that is null until set and returned as
 * stored.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.FlightBean;

import java.util.List;

/**
 * One page of the flights the user follows.
 */
public class MyFlightResult {

    private List<FlightBean> list;

    public List<FlightBean> getList() {
        return list;
    }

    public void setList(List<FlightBean> list) {
        this.list = list;
    }
}
