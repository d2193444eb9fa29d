/*
 * Gathers everything a shop page shows: identifying strings, location text, hours and rule text,
 * nested lists for tags, images, offer groups and two location lists, and two button beans that
 * each carry an action. The nested types are plain holders. The outer class only stores references
 * and hands them back, so a list returned by a getter is the same object the result holds. Several
 * fields are typed Object, which leaves their shape to whoever reads them.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.LocationInfoBean;
import com.lantavo.mvp.model.bean.TagListBean;

import java.util.List;

/**
 * The detail page of a shop at an airport.
 */
public class ShopDetailResult {

    /**
     * code and airportCode are separate strings, and nothing here derives one from the other or
     * checks that they match.
     */
    private String code;
    private String airportCode;
    private String name;
    private String airportName;
    /**
     * location and simpleLocation are independent values, and neither is built from the other in
     * this class.
     */
    private String location;
    private String simpleLocation;
    /**
     * A plain String, so the hours are never parsed here and cannot be compared as times.
     */
    private String businesshours;
    private String rule;
    private String businessInfo;
    private List<TagListBean> tagList;
    private List<ImagesListBean> imagesList;
    private List<BusinessListBean> businessList;
    /**
     * locationInfo and enLocationInfo hold the same LocationInfoBean type but are kept apart. The
     * class never chooses between them, and either one can be null while the other is set.
     */
    private List<LocationInfoBean> locationInfo;
    private List<LocationInfoBean> enLocationInfo;
    /**
     * Either button bean stays null when unset, so a reader checks it before reading its title or
     * action.
     */
    private MealCouponButtonBean mealCouponButton;
    private FlashButtonBean flashButton;
    /**
     * Typed Object like the action fields of the nested beans, so a reader must test the runtime
     * type before using it.
     */
    private Object shareAction;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    /**
     * businessInfo has no setter, so a new instance returns null from getBusinessInfo.
     */
    public String getBusinessInfo() {
        return businessInfo;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public List<ImagesListBean> getImagesList() {
        return imagesList;
    }

    public void setImagesList(List<ImagesListBean> imagesList) {
        this.imagesList = imagesList;
    }

    public List<BusinessListBean> getBusinessList() {
        return businessList;
    }

    public void setBusinessList(List<BusinessListBean> businessList) {
        this.businessList = businessList;
    }

    public List<LocationInfoBean> getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(List<LocationInfoBean> locationInfo) {
        this.locationInfo = locationInfo;
    }

    public List<LocationInfoBean> getEnLocationInfo() {
        return enLocationInfo;
    }

    public void setEnLocationInfo(List<LocationInfoBean> enLocationInfo) {
        this.enLocationInfo = enLocationInfo;
    }

    public MealCouponButtonBean getMealCouponButton() {
        return mealCouponButton;
    }

    public void setMealCouponButton(MealCouponButtonBean mealCouponButton) {
        this.mealCouponButton = mealCouponButton;
    }

    public FlashButtonBean getFlashButton() {
        return flashButton;
    }

    public void setFlashButton(FlashButtonBean flashButton) {
        this.flashButton = flashButton;
    }

    public Object getShareAction() {
        return shareAction;
    }

    public void setShareAction(Object shareAction) {
        this.shareAction = shareAction;
    }

    /**
     * Each image is wrapped in its own object holding one url, so imagesList is a list of wrappers
     * rather than a list of strings.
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
     * A group of offers with its icon; each label is one offer line.
     */
    public static class BusinessListBean {

        private String imgUrl;
        /**
         * type is a free String; this class defines no allowed values for it.
         */
        private String type;
        private List<LabelListBean> labelList;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<LabelListBean> getLabelList() {
            return labelList;
        }

        public void setLabelList(List<LabelListBean> labelList) {
            this.labelList = labelList;
        }

        public static class LabelListBean {

            private String title;
            private String label;
            /**
             * Typed Object, so a reader must check the runtime type before casting.
             */
            private Object action;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public Object getAction() {
                return action;
            }

            public void setAction(Object action) {
                this.action = action;
            }

        }
    }

    /**
     * The "coupon" button.
     */
    public static class MealCouponButtonBean {

        private String title;
        private String label;
        private String type;
        private Object action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }

    }

    /**
     * The "flash sale" button.
     */
    public static class FlashButtonBean {

        private String title;
        private String label;
        private String type;
        /**
         * Typed Object, so its shape is not fixed here, and a reader must test the runtime type
         * before acting on it.
         */
        private Object action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }

    }
}
