/*
 * Models a two-level grouping: list holds the day groups, and each group pairs a header key with
 * its ValueBean entries. Each ValueBean is a flat record in which orderType decides which of the
 * optional detail fields a reader should use. Nothing here enforces that pairing, so fields that
 * are not set simply stay null. Days and entries keep whatever order the lists hold, because this
 * class neither sorts nor regroups them.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * The user's itinerary: the booked services grouped by day.
 */
public class ScheduleMyListResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * key is the day shown as the group header; value holds that day's entries.
     */
    public static class ListBean {

        /**
         * A String shown as it stands; no date is parsed, so two groups with the same key text are
         * not merged here.
         */
        private String key;
        private List<ValueBean> value;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public List<ValueBean> getValue() {
            return value;
        }

        public void setValue(List<ValueBean> value) {
            this.value = value;
        }

        /**
         * One booked service; orderType tells which of the detail fields are filled
         * (3 VIP car, 4/22 VVIP, 7 CIP, 8 lounge, 11 parking).
         */
        public static class ValueBean {

            /**
             * Kept as a String, so codes compare as text: "8".equals(orderType) matches, but "08"
             * would not. A VVIP check needs two comparisons, one for "4" and one for "22".
             */
            private String orderType;
            private String title;
            private String cityName;
            private String self; // "1" when booked for the user himself
            private String imgUrl;
            private String location;
            /**
             * expiryDateDesc and serviceTime are plain strings, so no date arithmetic or
             * comparison happens in this class.
             */
            private String expiryDateDesc;
            private String serviceTime;
            private String additionService;
            private String subStatusDesc;
            private String airportName;
            /**
             * upAddress and downAddress are stored separately, and nothing here requires either of
             * them to be set for any orderType.
             */
            private String upAddress;
            private String downAddress;

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            /**
             * self has no setter, so a new instance returns null; compare it with equals, e.g.
             * "1".equals(getSelf()), which is false when self is null.
             */
            public String getSelf() {
                return self;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getExpiryDateDesc() {
                return expiryDateDesc;
            }

            public void setExpiryDateDesc(String expiryDateDesc) {
                this.expiryDateDesc = expiryDateDesc;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            /**
             * Like self and subStatusDesc, this has only a getter, so a new instance returns null
             * for all three.
             */
            public String getAdditionService() {
                return additionService;
            }

            public String getSubStatusDesc() {
                return subStatusDesc;
            }

            public String getAirportName() {
                return airportName;
            }

            public void setAirportName(String airportName) {
                this.airportName = airportName;
            }

            public String getUpAddress() {
                return upAddress;
            }

            public void setUpAddress(String upAddress) {
                this.upAddress = upAddress;
            }

            public String getDownAddress() {
                return downAddress;
            }

            public void setDownAddress(String downAddress) {
                this.downAddress = downAddress;
            }

        }
    }
}
