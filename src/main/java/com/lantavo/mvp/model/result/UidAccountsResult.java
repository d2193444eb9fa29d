/*
 * Wraps the platform entries that the security settings page turns into rows and that the bind
 * screen receives one at a time. Only type and title can be set here. The binding fields uid,
 * unionId, nickname and headImg are read-only, and every field is null until assigned.
 */
package com.lantavo.mvp.model.result;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party accounts (QQ, WeChat, Weibo) and whether each is bound to the user.
 */
public class UidAccountsResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One platform; type "0" QQ, "1" WeChat, "2" Weibo. uid is empty while the platform is not
     * bound. Handed to the bind screen in an Intent.
     */
    public static class ListBean implements Serializable {

        /**
         * Serialization checks this value when a ListBean is read back from the Intent. Keeping it
         * fixed keeps that check passing while the class stays compatible.
         */
        private static final long serialVersionUID = 1L;

        private String type;
        private String title; // the platform's name
        private String uid;
        private String unionId;
        private String nickname;
        private String headImg;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * UserSecuritySettingActivity tests this with TextUtils.isEmpty, so a null uid also counts
         * as not bound.
         */
        public String getUid() {
            return uid;
        }

        public String getUnionId() {
            return unionId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImg() {
            return headImg;
        }

    }
}
