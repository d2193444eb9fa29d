/*
 * Holds a lounge offer in one object: identity and image, the price both as a number and as text,
 * the currency sign, tips, limit pairs, and an optional guide. Only the numeric saleprice feeds
 * amounts.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.KeyValueBean;

import java.util.List;

/**
 * A lounge as offered for sale: saleprice is the unit price (in rmbSign's currency) used for
 * the order amount, salepriceDisp its display text; expiryDes may hold simple HTML. guide, when
 * present, points to the membership offer.
 */
public class LoungeBuyResult {

    /**
     * loungeCode and the price, sign, tips, limits and guide fields have getters only, so they
     * read null, or 0.0 for saleprice, unless filled by reflection.
     */
    private String loungeCode;
    private String loungeName;
    private String imgUrl;
    private String expiryDes;
    /**
     * A double, so an amount worked out from it carries binary rounding: for example, 3 × 0.1
     * gives 0.30000000000000004 unless it is rounded for display.
     */
    private double saleprice;
    private String salepriceDisp;
    private String rmbSign;
    private String buyTips;
    private List<KeyValueBean> limits;
    /**
     * Stays null unless set, and has no setter in this class, so it must be checked for null
     * before its title or action are read.
     */
    private GuideBean guide;

    public String getLoungeCode() {
        return loungeCode;
    }

    public String getLoungeName() {
        return loungeName;
    }

    public void setLoungeName(String loungeName) {
        this.loungeName = loungeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getExpiryDes() {
        return expiryDes;
    }

    public double getSaleprice() {
        return saleprice;
    }

    public String getSalepriceDisp() {
        return salepriceDisp;
    }

    public String getRmbSign() {
        return rmbSign;
    }

    public String getBuyTips() {
        return buyTips;
    }

    public List<KeyValueBean> getLimits() {
        return limits;
    }

    public GuideBean getGuide() {
        return guide;
    }

    /**
     * Membership guide: title (simple HTML) and the action a tap opens.
     */
    public static class GuideBean {

        private String title;
        private Object action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
