/*
 * Wraps a page of collected entries as plain holders. Each entry carries a collection id, display
 * text, an image address, a score and an Object action, all returned as stored.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * One page of the user's collected items.
 */
public class CollectListResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One collected item; cid identifies the collection entry (used to delete it), action opens
     * the item's page, score is the rating text given to the stars view.
     */
    public static class ListBean {

        /**
         * Has only a getter, so it is read-only through this class.
         */
        private String cid;
        private String name;
        private String location;
        private String thumUrl;
        /**
         * Text, not a number; parse it before comparing, because "10" sorts before "9" as text.
         */
        private String score;
        /**
         * Typed Object; check its runtime type before use.
         */
        private Object action;

        public String getCid() {
            return cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getThumUrl() {
            return thumUrl;
        }

        public void setThumUrl(String thumUrl) {
            this.thumUrl = thumUrl;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
