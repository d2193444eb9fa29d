/*
 * Carries the ticket offer: a restaurant count and action, the note lines and the tickets
 * themselves as nested ListBean entries. Getters return the stored values as they are, lists
 * included, without copying.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Meal tickets on sale. remark holds the notes, one line each; resCount is the number of
 * restaurants taking them, netAction lists those restaurants.
 */
public class MealTicketsResult {

    /**
     * A primitive int, so an absent count reads as 0.
     */
    private int resCount;
    /**
     * No setter and typed Object, so it is filled only reflectively and its runtime type must be
     * checked before use.
     */
    private Object netAction;
    private List<String> remark;
    private List<ListBean> list;

    public int getResCount() {
        return resCount;
    }

    public void setResCount(int resCount) {
        this.resCount = resCount;
    }

    public Object getNetAction() {
        return netAction;
    }

    public List<String> getRemark() {
        return remark;
    }

    public void setRemark(List<String> remark) {
        this.remark = remark;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One ticket: orderAmount is its price text, par its face value text, amount the value sent to
     * order it.
     */
    public static class ListBean {

        /**
         * All three money values stay strings and are never parsed here; par also has no setter.
         */
        private String amount;
        private String orderAmount;
        private String par;
        /**
         * Null when the ticket carries no tags.
         */
        private List<String> tags;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getPar() {
            return par;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
