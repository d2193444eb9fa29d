/*
 * Holds the matching addresses as a read-only list of VipcarAddressBean, null unless assigned.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.VipcarAddressBean;

import java.util.List;

/**
 * Addresses found for a keyword in a city.
 */
public class VipcarAddressResult {

    private List<VipcarAddressBean> addressList;

    public List<VipcarAddressBean> getAddressList() {
        return addressList;
    }

}
