/*
 * Holds the popup title and its filter options, each option pairing a display label with a value.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The order types the order list can be filtered by, with the filter popup's title.
 */
public class OrderTypeResult {

    private String label;
    private List<ListBean> list;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String label;
        /**
         * Both are plain strings, null until set; nothing checks that values are unique, so a
         * caller keyed on value must cope with duplicates.
         */
        private String value;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }
}
