/*
 * Holds a title text and a list of figure beans. Nothing here limits the list to four entries, so
 * a caller showing fixed slots must bound the index itself.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The user's monthly star summary: a title (may span lines) and up to four figures.
 */
public class MonthStarByUserIdResult {

    /**
     * No setter, so it is filled only reflectively; any line breaks are already inside the string.
     */
    private String combineTitle;
    private List<ListBean> list;

    public String getCombineTitle() {
        return combineTitle;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One figure: num is its value text, desc what it counts.
     */
    public static class ListBean {

        /**
         * num is text, so a value such as "12" must be parsed before any arithmetic.
         */
        private String num;
        private String desc;

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
