/*
 * Wraps each hot keyword in a HotItemBean holding one key string. The outer list has a getter but
 * no setter, so a new instance returns null for it.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The most searched keywords.
 */
public class SearchHotResult {

    private List<HotItemBean> hotItem;

    public List<HotItemBean> getHotItem() {
        return hotItem;
    }

    public static class HotItemBean {

        private String key;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

    }
}
