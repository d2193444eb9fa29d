/*
 * Holds a price breakdown as a title with a list of ListBean lines, each a label and a
 * description. Both classes implement Serializable with fixed UIDs.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One section of a price breakdown: a title and its lines (label and amount, both may hold
 * simple HTML).
 */
public class PriceListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    /**
     * The elements are ListBean, which also implements Serializable. Java serialization of a
     * PriceListBean writes each element and throws NotSerializableException if any part of the
     * graph is not serializable.
     */
    private List<ListBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested, so it can be created without a PriceListBean instance.
     */
    public static class ListBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String label;
        private String desc;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }
}
