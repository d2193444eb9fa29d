/*
 * Pairs a status string with a list of title-and-answer entries; a caller checks state before
 * reading list, and nothing in this class links the two or checks either one.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The questions and answers of one help-centre category; state "11" means success.
 */
public class QuestionListResult {

    /**
     * Kept as a String, so the success test must compare text, e.g. "11".equals(getState()), which
     * also yields false when state is null.
     */
    private String state;
    private List<ListBean> list;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String title;
        private String context; // the answer text

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * context has a getter but no setter, so it cannot be changed through this class and a new
         * ListBean returns null here.
         */
        public String getContext() {
            return context;
        }

    }
}
