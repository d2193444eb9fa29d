/*
 * Holds the discovery events as a list of ListBean entries, each pairing display texts and an
 * image with an action object. The list keeps the order it was set with.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Discovery events (hot events), in display order.
 */
public class DiscoveryListResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One event: its titles and picture, prop is an optional corner badge image, action is what a
     * tap opens.
     */
    public static class ListBean {

        /**
         * mainTitle and prop have getters only, so outside this class they stay null unless filled
         * by reflection.
         */
        private String mainTitle;
        private String subTitle;
        private String imageUrl;
        private String prop;
        /**
         * Typed as Object, so its shape is not fixed here, and readers must check its runtime type
         * before using it.
         */
        private Object action;

        public String getMainTitle() {
            return mainTitle;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getProp() {
            return prop;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
