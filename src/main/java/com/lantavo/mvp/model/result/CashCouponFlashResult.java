/*
 * Holds one product's flash sale reply as plain text fields plus a list of FavorListBean
 * discounts, all returned as stored. currency has only a getter, and nothing here picks or tracks
 * a selected discount.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.FavorListBean;

import java.util.List;

/**
 * The flash sale of one product: where it is sold, its currency and the discounts on offer
 * (the first one is selected at start; its flashId is used by the later steps).
 */
public class CashCouponFlashResult {

    private String productCode;
    private String resName;
    private String trafficsiteName;
    /**
     * Currency text stored as given, with no link to any amount in this class.
     */
    private String currency;
    /**
     * Check that the list is non-empty before reading its first entry, or get(0) throws
     * IndexOutOfBoundsException.
     */
    private List<FavorListBean> favorList;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getTrafficsiteName() {
        return trafficsiteName;
    }

    public void setTrafficsiteName(String trafficsiteName) {
        this.trafficsiteName = trafficsiteName;
    }

    public String getCurrency() {
        return currency;
    }

    public List<FavorListBean> getFavorList() {
        return favorList;
    }

    public void setFavorList(List<FavorListBean> favorList) {
        this.favorList = favorList;
    }
}
