/*
 * Wraps the lounge list in one field; getList returns null if none was set and hands back the
 * stored list itself, not a copy.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.LoungeBean;

import java.util.List;

/**
 * Lounges of an airport that match the chosen sort and filters.
 */
public class LoungeListResult {

    private List<LoungeBean> list;

    public List<LoungeBean> getList() {
        return list;
    }

    public void setList(List<LoungeBean> list) {
        this.list = list;
    }
}
