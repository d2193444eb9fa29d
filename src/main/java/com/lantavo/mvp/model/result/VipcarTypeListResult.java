/*
 * Holds one list of CarTypeBean, named defaultCarTypeList as in VipcarInitDataResult, null until
 * set.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.CarTypeBean;

import java.util.List;

/**
 * The car types offered for a pickup address.
 */
public class VipcarTypeListResult {

    private List<CarTypeBean> defaultCarTypeList;

    public List<CarTypeBean> getDefaultCarTypeList() {
        return defaultCarTypeList;
    }

    public void setDefaultCarTypeList(List<CarTypeBean> defaultCarTypeList) {
        this.defaultCarTypeList = defaultCarTypeList;
    }

}
