/*
 * Holds the provider choices as label/value pairs. All fields have getters and setters and are
 * null until set.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The car providers the user may choose between; value is what the order sends.
 */
public class VipcarProviderResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * The text to show for a choice, kept apart from value.
         */
        private String label;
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
