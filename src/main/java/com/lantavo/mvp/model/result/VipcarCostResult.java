/*
 * Carries one fare quote: the total as a double, its description, the duration text, a single
 * String of service codes and the itemised priceList of PriceListBean entries. Every field has a
 * getter and setter. The object fields are null until set, while price starts at 0.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.PriceListBean;

import java.util.List;

/**
 * The price of a VIP car ride, with its breakdown and the expected duration text.
 */
public class VipcarCostResult {

    private double price;
    private String priceDesc;
    private String duration;
    /**
     * All codes arrive in one String rather than a list.
     */
    private String serviceCodes;
    private List<PriceListBean> priceList;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceDesc() {
        return priceDesc;
    }

    public void setPriceDesc(String priceDesc) {
        this.priceDesc = priceDesc;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

}
