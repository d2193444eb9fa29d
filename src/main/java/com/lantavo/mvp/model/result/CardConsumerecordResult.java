/*
 * Wraps one list of card spending entries as plain holders. Each entry pairs display text and an
 * image address with two counts and an Object action. Nothing is sorted or summed here, so the
 * list order is the order it was set in, and any totals must be computed by the caller.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * Spending records of one member card, newest first.
 */
public class CardConsumerecordResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One visit: when and where the card was used, the points it cost and how many people came.
     * action opens the record's detail.
     */
    public static class ListBean {

        /**
         * Text with only a getter; it is not parsed, so ordering by it needs parsing first.
         */
        private String consumetime;
        private String name;
        private String trafficsiteName;
        /**
         * Both ints default to 0; points are not split per person here, so 12 points for 3 people
         * stays 12.
         */
        private int point;
        private int personCount;
        private String imgUrl;
        private Object action;

        public String getConsumetime() {
            return consumetime;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTrafficsiteName() {
            return trafficsiteName;
        }

        public void setTrafficsiteName(String trafficsiteName) {
            this.trafficsiteName = trafficsiteName;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getPersonCount() {
            return personCount;
        }

        public void setPersonCount(int personCount) {
            this.personCount = personCount;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }
    }
}
