/*
 * Holds one ListBean per message type, each carrying its latest message, icon, unread count and
 * action, so the whole centre list comes from one reply.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The latest message of each message type, for the message centre.
 */
public class LatestMsgsResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One message type with its latest message. content may hold simple HTML; unReadNum is the
     * unread count as text ("0" or empty when none). action opens the type's message list.
     */
    public static class ListBean {

        /**
         * msgType and unReadNum have getters only, so they read null unless filled by reflection.
         */
        private String msgType;
        private String title;
        private String content;
        private String iconUrl;
        /**
         * Text, not a number, so a badge test must treat null, empty and "0" alike as none. Check
         * that the value is not empty before calling Integer.parseInt, because
         * Integer.parseInt("") throws NumberFormatException.
         */
        private String unReadNum;
        private Object action;

        public String getMsgType() {
            return msgType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getUnReadNum() {
            return unReadNum;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
