/*
 * Holds one page of comments as a plain mutable holder. Its only state is list, which is read and
 * replaced whole through its getter and setter. Each entry is a ListBean that carries both the
 * comment and the share it was made on.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * One page of the user's comments (sent ones, or replies received), each with the share it
 * belongs to.
 */
public class CommentResult {

    /**
     * Stays null until setList is called. getList hands back this same list, so a change one
     * caller makes to it is seen by every other holder of this result.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One comment. toUsername is set when the comment answers another user.
     */
    public static class ListBean {

        private String shareId;
        private String username;
        private String head;
        private String time;
        private String content;
        private String toUsername;
        /**
         * shareUsername and shareContent have getters but no setters, so outside this class they
         * can only be filled by reflection, and they read null otherwise.
         */
        private String shareUsername;
        private String shareContent;

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getToUsername() {
            return toUsername;
        }

        public void setToUsername(String toUsername) {
            this.toUsername = toUsername;
        }

        public String getShareUsername() {
            return shareUsername;
        }

        public String getShareContent() {
            return shareContent;
        }
    }
}
