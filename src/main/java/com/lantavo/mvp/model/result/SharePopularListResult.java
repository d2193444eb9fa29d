/*
 * Bundles three ListBean lists with two size limits. The class keeps them separate and never trims
 * a list to its limit.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The most popular lounges: the home (domestic) and abroad lists for the discovery page, and
 * list for the full ranking of one area; the max sizes say how many each list may show.
 */
public class SharePopularListResult {

    /**
     * An int, so an unset limit reads 0. Nothing ties it to homeList.size(): a homeList of 10 with
     * homeMaxSize 6 still holds 10 entries, and a reader that shows Math.min(10, 6) entries shows
     * 6.
     */
    private int homeMaxSize;
    private int abroadMaxSize;
    /**
     * homeList, abroadList and both limits have getters only, so a new instance returns null lists
     * and 0 limits; only list can be set here.
     */
    private List<ListBean> homeList;
    private List<ListBean> abroadList;
    private List<ListBean> list;

    public int getHomeMaxSize() {
        return homeMaxSize;
    }

    public int getAbroadMaxSize() {
        return abroadMaxSize;
    }

    public List<ListBean> getHomeList() {
        return homeList;
    }

    public List<ListBean> getAbroadList() {
        return abroadList;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        private String cityName;
        private String imgUrl;
        private String sortImgUrl; // the rank badge
        /**
         * Typed Object, so its shape is left to the reader, who must check the runtime type before
         * casting.
         */
        private Object action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        /**
         * Unlike the other fields of this bean, sortImgUrl has no setter.
         */
        public String getSortImgUrl() {
            return sortImgUrl;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }

    }
}
