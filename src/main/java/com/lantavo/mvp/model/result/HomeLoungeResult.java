/*
 * Holds the home lounges as a two-level list: each ListBean is one group with its own more flag,
 * its action and its LoungeBean list.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.LoungeBean;

import java.util.List;

/**
 * Lounges of the home screen, grouped by lounge type.
 */
public class HomeLoungeResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One group. loungeType "0" and "1" pick the home section it fills; when showMore is 1,
     * moreAction opens the full list.
     */
    public static class ListBean {

        /**
         * Held as text, so it must be compared with equals against "0" or "1", not with ==.
         */
        private String loungeType;
        /**
         * An int that defaults to 0, so a group whose flag was never set does not meet the
         * showMore 1 case.
         */
        private int showMore;
        private Object moreAction;
        /**
         * The group's own lounges, separate from the outer list of groups.
         */
        private List<LoungeBean> list;

        public String getLoungeType() {
            return loungeType;
        }

        public void setLoungeType(String loungeType) {
            this.loungeType = loungeType;
        }

        public int getShowMore() {
            return showMore;
        }

        public void setShowMore(int showMore) {
            this.showMore = showMore;
        }

        public Object getMoreAction() {
            return moreAction;
        }

        public void setMoreAction(Object moreAction) {
            this.moreAction = moreAction;
        }

        public List<LoungeBean> getList() {
            return list;
        }

        public void setList(List<LoungeBean> list) {
            this.list = list;
        }
    }
}
