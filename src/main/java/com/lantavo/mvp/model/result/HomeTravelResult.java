/*
 * Holds the home travel articles as a list of ListBean entries, each a title, an image address and
 * an action.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Travel articles (institute index) of the home screen.
 */
public class HomeTravelResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One article; all three values are null until set, and action, typed as Object, has no fixed
     * shape in this class.
     */
    public static class ListBean {

        private String title;
        private String imgUrl;
        private Object action;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
