/*
 * Wraps the matching flights as a list of FlightBean; the list is null until set and is not
 * copied.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.FlightBean;

import java.util.List;

/**
 * Flights matching a search.
 */
public class FlightListResult {

    private List<FlightBean> list;

    public List<FlightBean> getList() {
        return list;
    }

    public void setList(List<FlightBean> list) {
        this.list = list;
    }
}
