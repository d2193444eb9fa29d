/*
 * Read-only holders: the page and its nested ListBean items expose getters only, so their values
 * are set from outside normal calls. getList returns the field itself, which is null if the page
 * carried no list.
 */
package com.lantavo.entity;

import java.util.List;

/**
 * One page of the user's feedback (/VirtualCard-v6/question/myList): each item is a feedback the
 * user sent, with its subject (title), text, time and the service's reply, if any.
 */
public class Feedback {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String id;
        private String title;
        private String content;
        private String createTime;
        /**
         * Null or empty while a feedback is unanswered; FeedbackAdapter then hides the reply line.
         */
        private String reply;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReply() {
            return reply;
        }
    }
}
