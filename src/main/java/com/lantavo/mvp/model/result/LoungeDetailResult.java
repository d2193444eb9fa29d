/*
 * Holds the detail of one lounge as plain fields with getters and, for most of them, setters.
 * Nothing is computed or defaulted here, so every getter returns exactly what was assigned or
 * filled in, and a field absent from the source stays null. Related data is grouped into beans:
 * pictures and meal periods use the nested static classes below, while location, working state,
 * tags and combos use beans from the bean package. Callers must null-check each list and bean
 * before reading into it.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.CombosetBean;
import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.LoungeLableTagBean;
import com.lantavo.mvp.model.bean.ProductLocationBean;
import com.lantavo.mvp.model.bean.TagListBean;
import com.lantavo.mvp.model.bean.WorkingStateBean;

import java.util.List;

/**
 * Detail of one lounge. rule separates its lines with "||"; applyItems lists the facilities as
 * "text#_#picture" entries separated by "||"; flag "Y" offers the full combo list. locationInfo
 * and enInfo are the Chinese and English directions.
 */
public class LoungeDetailResult {

    private String code;
    private String name;
    private String loungeType;
    private String airportCode;
    private String airportName;
    /**
     * completeLocation has a getter but no setter, so outside code cannot assign it; it is filled
     * only by reflective field access and otherwise stays null.
     */
    private String completeLocation;
    private String simpleLocation;
    private String businesshours;
    private String rule;
    private String applyItems;
    /**
     * Held as text rather than a boolean, so a check must compare strings, e.g. "Y".equals(flag),
     * which is also false when flag is null.
     */
    private String flag;
    /**
     * Typed Object, so its shape is not fixed here; callers must check or convert its runtime type
     * before reading it.
     */
    private Object shareAction;
    private ProductLocationBean productLocation;
    private WorkingStateBean workingState;
    private LoungeLableTagBean lableTag;
    private List<TagListBean> tagList;
    private List<ImagesListBean> imagesList;
    /**
     * No setter, so it is filled only reflectively; the meal periods sit one level down in
     * FoodTimeBean, so both foodTime and its list need null checks.
     */
    private FoodTimeBean foodTime;
    /**
     * No setter, so this list is filled only reflectively and stays null when the source has no
     * combos.
     */
    private List<CombosetBean> comboset;
    private List<LocationInfoBean> locationInfo;
    /**
     * Unlike locationInfo, enInfo has no setter, so the English directions arrive only through
     * reflective filling and may be null while the Chinese ones are set.
     */
    private List<LocationInfoBean> enInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoungeType() {
        return loungeType;
    }

    public void setLoungeType(String loungeType) {
        this.loungeType = loungeType;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getCompleteLocation() {
        return completeLocation;
    }

    public String getSimpleLocation() {
        return simpleLocation;
    }

    public void setSimpleLocation(String simpleLocation) {
        this.simpleLocation = simpleLocation;
    }

    public String getBusinesshours() {
        return businesshours;
    }

    public void setBusinesshours(String businesshours) {
        this.businesshours = businesshours;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getApplyItems() {
        return applyItems;
    }

    public void setApplyItems(String applyItems) {
        this.applyItems = applyItems;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public Object getShareAction() {
        return shareAction;
    }

    public void setShareAction(Object shareAction) {
        this.shareAction = shareAction;
    }

    public ProductLocationBean getProductLocation() {
        return productLocation;
    }

    public void setProductLocation(ProductLocationBean productLocation) {
        this.productLocation = productLocation;
    }

    public WorkingStateBean getWorkingState() {
        return workingState;
    }

    public void setWorkingState(WorkingStateBean workingState) {
        this.workingState = workingState;
    }

    public LoungeLableTagBean getLableTag() {
        return lableTag;
    }

    public void setLableTag(LoungeLableTagBean lableTag) {
        this.lableTag = lableTag;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<ImagesListBean> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ImagesListBean> imagesList) {
        this.imagesList = imagesList;
    }

    public FoodTimeBean getFoodTime() {
        return foodTime;
    }

    public List<CombosetBean> getComboset() {
        return comboset;
    }

    public List<LocationInfoBean> getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(List<LocationInfoBean> locationInfo) {
        this.locationInfo = locationInfo;
    }

    public List<LocationInfoBean> getEnInfo() {
        return enInfo;
    }

    /**
     * One picture of the lounge; url stays null if none is given. As a static nested class it can
     * be created without an enclosing LoungeDetailResult.
     */
    public static class ImagesListBean {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Meal periods served in the lounge.
     */
    public static class FoodTimeBean {

        /**
         * Null when no meal periods are given; otherwise one entry per period, in the order
         * received.
         */
        private List<FoodTimeArrayBean> foodTimeArray;

        public List<FoodTimeArrayBean> getFoodTimeArray() {
            return foodTimeArray;
        }

        public void setFoodTimeArray(List<FoodTimeArrayBean> foodTimeArray) {
            this.foodTimeArray = foodTimeArray;
        }

        /**
         * One meal period: time is kept as the text received and never parsed here, so any time
         * comparison must parse it first.
         */
        public static class FoodTimeArrayBean {

            private String name;
            private String time;
            private String imgUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
