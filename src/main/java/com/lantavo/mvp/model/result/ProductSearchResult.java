/*
 * Holds one page of search hits as a single list of LoungeBean entries, read and replaced through
 * a plain getter and setter pair.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.LoungeBean;

import java.util.List;

/**
 * One page of products found by a keyword search.
 */
public class ProductSearchResult {

    private List<LoungeBean> list;

    public List<LoungeBean> getList() {
        return list;
    }

    public void setList(List<LoungeBean> list) {
        this.list = list;
    }

}
