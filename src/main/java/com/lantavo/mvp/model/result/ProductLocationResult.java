/*
 * Wraps the map products in one list, null until set and returned as stored, so edits through it
 * change this object.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.ProductLocationBean;

import java.util.List;

/**
 * The products of an airport that can be shown on its indoor map.
 */
public class ProductLocationResult {

    private List<ProductLocationBean> list;

    public List<ProductLocationBean> getList() {
        return list;
    }

    public void setList(List<ProductLocationBean> list) {
        this.list = list;
    }

}
