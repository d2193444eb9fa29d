/*
 * Holds the saved contacts as one list of ContactBean. It is null until set and is replaced whole
 * by its setter.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.ContactBean;

import java.util.List;

/**
 * The user's saved contacts (people he books for).
 */
public class UserFriendResult {

    private List<ContactBean> list;

    public List<ContactBean> getList() {
        return list;
    }

    public void setList(List<ContactBean> list) {
        this.list = list;
    }

}
