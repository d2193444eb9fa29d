/*
 * Holds a list of entries, each made of four display strings: imgUrl, title, userName and desc.
 * Nothing is validated or derived from another field.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The sharers of the month shown on the discovery page.
 */
public class ShareMonthStarResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * All four fields are independent and stay null until set, so a reader should guard each one
     * before display.
     */
    public static class ListBean {

        private String imgUrl;
        private String title;
        private String userName;
        private String desc;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

    }
}
