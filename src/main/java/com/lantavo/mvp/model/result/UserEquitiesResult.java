/*
 * Carries the redemption page URL and a list of equity entries. Each entry has a name,
 * description, image URL, analytics id and an untyped action. redemptionUrl and focus are
 * read-only; the list and the other entry fields can also be set.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The equities (member benefits) shown on the "Me" page, with the redemption page's URL.
 */
public class UserEquitiesResult {

    private String redemptionUrl;
    private List<ListBean> list;

    public String getRedemptionUrl() {
        return redemptionUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String name;
        private String desc;
        private String imgUrl;
        private String focus; // the analytics event id sent when tapped
        /**
         * Typed Object, so any shape can be stored here, and a reader must check its runtime type
         * before casting.
         */
        private Object action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getFocus() {
            return focus;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }

    }
}
