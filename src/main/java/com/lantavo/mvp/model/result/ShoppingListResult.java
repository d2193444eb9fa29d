/*
 * Carries a single list of ShoppingBean entries. The list is read and replaced whole through its
 * getter and setter, and stays null until set.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.ShoppingBean;

import java.util.List;

/**
 * The shops of an airport; an entry with a title starts a new section.
 */
public class ShoppingListResult {

    private List<ShoppingBean> list;

    public List<ShoppingBean> getList() {
        return list;
    }

    public void setList(List<ShoppingBean> list) {
        this.list = list;
    }

}
