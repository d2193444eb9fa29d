/*
 * Holds one page of ShareBean entries as a single list, read and replaced through a plain getter
 * and setter pair.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.ShareBean;

import java.util.List;

/**
 * One page of shares (user reviews with pictures).
 */
public class ShareListResult {

    private List<ShareBean> list;

    public List<ShareBean> getList() {
        return list;
    }

    public void setList(List<ShareBean> list) {
        this.list = list;
    }

}
