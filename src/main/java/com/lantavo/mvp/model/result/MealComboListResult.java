/*
 * Carries one list of combo beans with a plain getter and setter; the list is null until set and
 * is returned uncopied.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.CombosetBean;

import java.util.List;

/**
 * Meal combos (combo sets) of a lounge.
 */
public class MealComboListResult {

    private List<CombosetBean> list;

    public List<CombosetBean> getList() {
        return list;
    }

    public void setList(List<CombosetBean> list) {
        this.list = list;
    }
}
