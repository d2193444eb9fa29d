/*
 * Holds one restaurant's details as plain mutable objects without logic: names, codes, location
 * text, hours, rules, images, tags, several buttons and nested business lists. Location data comes
 * in three forms kept side by side. These are the free-text location and simpleLocation, a
 * ProductLocationBean, and two lists of LocationInfoBean, one of them named enLocationInfo;
 * nothing here keeps them consistent. Every setter stores the reference it is given and every
 * getter returns it, so lists are shared with their source, and all reference fields read null
 * until set.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.ProductLocationBean;
import com.lantavo.mvp.model.bean.TagListBean;

import java.util.List;

public class RestaurantDetailResult {

    private String ad;
    private String airportCode;
    private String airportName;
    /**
     * applyItems is a single String, not a list, and so is rule, so any splitting into separate
     * items is left to the caller.
     */
    private String applyItems;
    /**
     * Opening hours are kept as one free-text String; nothing here parses them into times.
     */
    private String businesshours;
    /**
     * buyMeal, flashButton and mealCouponButton each carry an untyped action, and each stays null
     * until set, so callers must check before use.
     */
    private BuyMealBean buyMeal;
    private String code;
    private FlashButtonBean flashButton;
    private String imgUrl;
    private String location;
    private MealCouponButtonBean mealCouponButton;
    private String name;
    /**
     * Structured location from a shared bean type. It sits alongside the String location fields
     * and is not derived from them.
     */
    private ProductLocationBean productLocation;
    private String remark;
    private String rule;
    /**
     * Untyped, like the nested action fields; whatever was assigned comes back unchanged.
     */
    private Object shareAction;
    private String simpleLocation;

    private List<BusinessListBean> businessList;
    /**
     * Separate list from locationInfo with the same element type. Setting one leaves the other
     * untouched, so a caller choosing between them must null-check the one it picks.
     */
    private List<LocationInfoBean> enLocationInfo;
    /**
     * Gallery images, each with a thumbnail and a full url; separate from the single imgUrl field.
     */
    private List<ImagesListBean> imagesList;
    private List<LocationInfoBean> locationInfo;
    private List<TagListBean> tagList;

    public String getAd() {
        return ad;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getAirportName() {
        return airportName;
    }

    public String getApplyItems() {
        return applyItems;
    }

    public List<BusinessListBean> getBusinessList() {
        return businessList;
    }

    public String getBusinesshours() {
        return businesshours;
    }

    public BuyMealBean getBuyMeal() {
        return buyMeal;
    }

    public String getCode() {
        return code;
    }

    public List<LocationInfoBean> getEnLocationInfo() {
        return enLocationInfo;
    }

    public FlashButtonBean getFlashButton() {
        return flashButton;
    }

    public List<ImagesListBean> getImagesList() {
        return imagesList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLocation() {
        return location;
    }

    public List<LocationInfoBean> getLocationInfo() {
        return locationInfo;
    }

    public MealCouponButtonBean getMealCouponButton() {
        return mealCouponButton;
    }

    public String getName() {
        return name;
    }

    public ProductLocationBean getProductLocation() {
        return productLocation;
    }

    public String getRemark() {
        return remark;
    }

    public String getRule() {
        return rule;
    }

    public Object getShareAction() {
        return shareAction;
    }

    public String getSimpleLocation() {
        return simpleLocation;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public void setApplyItems(String applyItems) {
        this.applyItems = applyItems;
    }

    public void setBusinessList(List<BusinessListBean> businessList) {
        this.businessList = businessList;
    }

    public void setBusinesshours(String businesshours) {
        this.businesshours = businesshours;
    }

    public void setBuyMeal(BuyMealBean buyMeal) {
        this.buyMeal = buyMeal;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnLocationInfo(List<LocationInfoBean> enLocationInfo) {
        this.enLocationInfo = enLocationInfo;
    }

    public void setFlashButton(FlashButtonBean flashButton) {
        this.flashButton = flashButton;
    }

    public void setImagesList(List<ImagesListBean> imagesList) {
        this.imagesList = imagesList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationInfo(List<LocationInfoBean> locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMealCouponButton(MealCouponButtonBean mealCouponButton) {
        this.mealCouponButton = mealCouponButton;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductLocation(ProductLocationBean productLocation) {
        this.productLocation = productLocation;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setShareAction(Object shareAction) {
        this.shareAction = shareAction;
    }

    public void setSimpleLocation(String simpleLocation) {
        this.simpleLocation = simpleLocation;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    /**
     * Buy-meal entry: key, label, icon and untyped action.
     */
    public static class BuyMealBean {

        private Object action;
        private String iconUrl;
        private String key;
        private String label;

        public Object getAction() {
            return action;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getKey() {
            return key;
        }

        public String getLabel() {
            return label;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }

    /**
     * FlashButtonBean and MealCouponButtonBean declare the same four fields but are separate
     * types, so code handling both has to be written for each.
     */
    public static class FlashButtonBean {

        private Object action;
        private String label;
        private String title;
        /**
         * type is a String, and no allowed values are checked here.
         */
        private String type;

        public Object getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class MealCouponButtonBean {

        private Object action;
        private String label;
        private String title;
        private String type;

        public Object getAction() {
            return action;
        }

        public String getLabel() {
            return label;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A business group: an image, a type string and a list of labelled entries, each with its own
     * untyped action.
     */
    public static class BusinessListBean {

        private String imgUrl;
        private String type;
        private List<LabelListBean> labelList;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getType() {
            return type;
        }

        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLabelList(List<LabelListBean> labelList) {
            this.labelList = labelList;
        }

        public static class LabelListBean {

            private Object action;
            private String label;
            private String title;

            public Object getAction() {
                return action;
            }

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public void setAction(Object action) {
                this.action = action;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }

    /**
     * Wraps a list of meal-time entries, each with an image, a name and a time string.
     */
    public static class FoodTimeBean {
        public static class FoodTimeArrayBean {

            private String imgUrl;
            private String name;
            /**
             * time is a String; nothing here parses it or orders entries by it.
             */
            private String time;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * The field is spelled foodtimeArray while its accessors use FoodTimeArray. Anything that
         * binds by field name sees the lower-case spelling, while bean-property access sees
         * foodTimeArray.
         */
        private List<FoodTimeArrayBean> foodtimeArray;

        public List<FoodTimeArrayBean> getFoodTimeArray() {
            return foodtimeArray;
        }

        public void setFoodTimeArray(List<FoodTimeArrayBean> foodtimeArray) {
            this.foodtimeArray = foodtimeArray;
        }
    }

    /**
     * thumUrl and url are independent; either may be null, and neither falls back to the other.
     */
    public static class ImagesListBean {

        private String thumUrl;
        private String url;
        public String getThumUrl() {
            return thumUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setThumUrl(String thumUrl) {
            this.thumUrl = thumUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
