/*
 * Wraps a list of DragonCardBean entries; the setter stores the given list itself, so later
 * changes to it show through getList.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.DragonCardBean;

import java.util.List;

/**
 * A page of member cards.
 */
public class CardListResult {

    private List<DragonCardBean> list;

    public List<DragonCardBean> getList() {
        return list;
    }

    public void setList(List<DragonCardBean> list) {
        this.list = list;
    }
}
