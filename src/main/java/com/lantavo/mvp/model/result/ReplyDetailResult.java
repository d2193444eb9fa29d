/*
 * Models a three-level tree. The result wraps one comment, the comment owns a ReplyBean, and the
 * ReplyBean holds a count and a flat list of replies. Replies do not nest any deeper: a reply to
 * another reply stays in the same list and points at its target only through toUsername. Every
 * level is a plain mutable holder whose getters hand back the stored references, so changing a
 * returned list changes this object.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * One comment with all its replies.
 */
public class ReplyDetailResult {

    /**
     * Despite its name, list is a single comment, not a collection, and a new result returns null
     * here until setList is called.
     */
    private ListBeanX list;

    public ListBeanX getList() {
        return list;
    }

    public void setList(ListBeanX list) {
        this.list = list;
    }

    /**
     * The comment. officialFlag 1 marks a comment written by the service itself.
     */
    public static class ListBeanX {

        private String id;
        private String userId;
        private String username;
        private String head; // avatar URL
        /**
         * time is a String, so nothing here parses or orders it, and any sort by time would
         * compare text.
         */
        private String time;
        private String content;
        /**
         * An int, so an unset flag reads 0, which differs from the marker 1 and leaves the comment
         * unmarked.
         */
        private int officialFlag;
        /**
         * Null until set, so a reader must check it before calling getTotal or getList on it.
         */
        private ReplyBean reply;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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

        public int getOfficialFlag() {
            return officialFlag;
        }

        public void setOfficialFlag(int officialFlag) {
            this.officialFlag = officialFlag;
        }

        public ReplyBean getReply() {
            return reply;
        }

        public void setReply(ReplyBean reply) {
            this.reply = reply;
        }

        /**
         * Nested inside ListBeanX, so outside code names it ReplyDetailResult.ListBeanX.ReplyBean.
         * It is a separate type from the similarly shaped ReplyBean in ShareReplyResult, and an
         * object of one cannot be used as the other.
         */
        public static class ReplyBean {

            /**
             * total and list are set independently, so total need not equal list.size(), and a
             * reader that shows a count must choose which of the two to use.
             */
            private int total;
            private List<ListBean> list;

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * A reply; toUsername is set when it answers another reply rather than the comment.
             */
            public static class ListBean {

                /**
                 * This id belongs to the reply and is a separate field from the id of the outer
                 * comment; nothing here relates the two.
                 */
                private String id;
                private String userId;
                private String username;
                private String toUsername;
                private String head;
                private String time;
                private String content;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getToUsername() {
                    return toUsername;
                }

                public void setToUsername(String toUsername) {
                    this.toUsername = toUsername;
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

            }
        }
    }
}
