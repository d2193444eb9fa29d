/*
 * Holds the home banner list, where each ListBean is an id, an image address and an action. The
 * list is kept as set, not copied.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Banners at the top of the home screen, in display order.
 */
public class HomeBannerResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One banner: its id (logged on click), its image and the action a tap opens.
     */
    public static class ListBean {

        private String id;
        private String imgUrl;
        /**
         * Typed as Object, so its structure is not fixed by this class and must be checked
         * wherever it is read.
         */
        private Object action;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
