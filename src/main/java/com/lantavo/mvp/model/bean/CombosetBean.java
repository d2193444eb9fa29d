/*
 * Models a combo as a name, a picture, a serving time and a list of detail groups. Each group
 * holds a label, an availability text and a list of named values, so one object tree carries the
 * whole combo.
 */
package com.lantavo.mvp.model.bean;

import java.util.List;

/**
 * A meal combo served in a lounge: its picture, serving time and contents.
 */
public class CombosetBean {

    private String name;
    private String imgUrl;
    private String serviceTime;
    /**
     * Only a getter exists and no class method assigns comboDetail, so it is null unless written
     * by reflection, and callers must handle null before iterating.
     */
    private List<ComboDetailBean> comboDetail;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show in this bean.
     */
    public List<ComboDetailBean> getComboDetail() {
        return comboDetail;
    }

    /**
     * One part of the combo, e.g. "main course" with "choose 1 of 3" (available) and the dishes.
     */
    public static class ComboDetailBean {

        /**
         * ComboDetailBean and ValueBean are static nested classes, so each can be built without an
         * enclosing CombosetBean instance.
         */
        private String label;
        /**
         * available has no setter and is kept as text, not as a number.
         */
        private String available;
        private List<ValueBean> value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getAvailable() {
            return available;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * ValueBean wraps a single name, and a group's choices are a list of these.
         */
        public static class ValueBean {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

        }
    }
}
