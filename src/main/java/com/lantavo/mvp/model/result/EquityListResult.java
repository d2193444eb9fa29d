/*
 * Wraps a page of EquityBean entries; the list is null until set and is handed back as the same
 * instance.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.EquityBean;

import java.util.List;

/**
 * A page of the user's equities (benefits).
 */
public class EquityListResult {

    private List<EquityBean> list;

    public List<EquityBean> getList() {
        return list;
    }

    public void setList(List<EquityBean> list) {
        this.list = list;
    }
}
