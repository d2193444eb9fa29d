/*
 * Holds one page of RestaurantBean entries as a single list, read and replaced through a plain
 * getter and setter pair.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.RestaurantBean;

import java.util.List;

/**
 * One page of the restaurants of an airport.
 */
public class RestaurantListResult {

    private List<RestaurantBean> list;

    public List<RestaurantBean> getList() {
        return list;
    }

    public void setList(List<RestaurantBean> list) {
        this.list = list;
    }

}
