/*
 * Holds the details of a limousine order for display: pick-up and drop-off addresses with tags,
 * service and arrival times, a title, background and car image strings, and grouped info blocks.
 * Car and order details share InfoBean, a titled list of key/value rows; the chat and re-order
 * entries share ButtonBean, an action with a tip; scoreMap pairs a score with an order-driver id.
 * All members are plain fields whose getters and setters return and store references unchanged, so
 * nothing is validated or copied.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

public class LimousineResult {

    private String arriveTime;
    private String backgroudUrl;
    private String carIcon;
    /**
     * Same InfoBean type as orderInfo, so code that renders one block can render the other.
     */
    private InfoBean carInfo;
    /**
     * Same ButtonBean type as reOrderOrder; null until set, like every object field here.
     */
    private ButtonBean chatRoom;
    private String downAddress;
    private String downAddressTag;
    private InfoBean orderInfo;
    private ButtonBean reOrderOrder;
    private String remarkTip;
    /**
     * Null until set; callers of getScoreMap must check it before reading the score or driver id.
     */
    private ScoreMapBean scoreMap;
    private String serviceTime;
    private String serviceTimeTag;
    private String title;
    private String upAddress;

    public String getArriveTime() {
        return arriveTime;
    }

    public String getBackgroudUrl() {
        return backgroudUrl;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public InfoBean getCarInfo() {
        return carInfo;
    }

    public ButtonBean getChatRoom() {
        return chatRoom;
    }

    public String getDownAddress() {
        return downAddress;
    }

    public String getDownAddressTag() {
        return downAddressTag;
    }

    public InfoBean getOrderInfo() {
        return orderInfo;
    }

    public ButtonBean getReOrderOrder() {
        return reOrderOrder;
    }

    public String getRemarkTip() {
        return remarkTip;
    }

    public ScoreMapBean getScoreMap() {
        return scoreMap;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public String getServiceTimeTag() {
        return serviceTimeTag;
    }

    public String getTitle() {
        return title;
    }

    public String getUpAddress() {
        return upAddress;
    }

    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }

    public void setBackgroudUrl(String backgroudUrl) {
        this.backgroudUrl = backgroudUrl;
    }

    public void setCarIcon(String carIcon) {
        this.carIcon = carIcon;
    }

    public void setCarInfo(InfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public void setChatRoom(ButtonBean chatRoom) {
        this.chatRoom = chatRoom;
    }

    public void setDownAddress(String downAddress) {
        this.downAddress = downAddress;
    }

    public void setDownAddressTag(String downAddressTag) {
        this.downAddressTag = downAddressTag;
    }

    public void setOrderInfo(InfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setReOrderOrder(ButtonBean reOrderOrder) {
        this.reOrderOrder = reOrderOrder;
    }

    public void setRemarkTip(String remarkTip) {
        this.remarkTip = remarkTip;
    }

    public void setScoreMap(ScoreMapBean scoreMap) {
        this.scoreMap = scoreMap;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public void setServiceTimeTag(String serviceTimeTag) {
        this.serviceTimeTag = serviceTimeTag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpAddress(String upAddress) {
        this.upAddress = upAddress;
    }

    /**
     * Two plain strings with no link checked between them; either may be null.
     */
    public static class ScoreMapBean {

        private String orderDriverId;
        /**
         * Held as a String, so numeric use means parsing it first, and a null or non-numeric value
         * has to be handled there.
         */
        private String score;

        public String getOrderDriverId() {
            return orderDriverId;
        }

        public String getScore() {
            return score;
        }

        public void setOrderDriverId(String orderDriverId) {
            this.orderDriverId = orderDriverId;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * Shared by chatRoom and reOrderOrder, pairing an action of any type with a tip string.
     */
    public static class ButtonBean {

        /**
         * Typed Object, so readers must check the runtime type before casting it to anything
         * specific.
         */
        private Object action;
        private String actionTips;

        public Object getAction() {
            return action;
        }

        public String getActionTips() {
            return actionTips;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public void setActionTips(String actionTips) {
            this.actionTips = actionTips;
        }
    }

    /**
     * A titled block of rows; the same class backs both carInfo and orderInfo.
     */
    public static class InfoBean {

        /**
         * The rows of the block in their given order; null until setList is called, so callers
         * iterating it should check first.
         */
        private List<ListBean> list;
        private String title;

        public List<ListBean> getList() {
            return list;
        }

        public String getTitle() {
            return title;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One row of an InfoBean; key, value and phoneFlag are all Strings and any may be null.
         */
        public static class ListBean {

            private String key;
            /**
             * A String rather than a boolean, so any test of it is a string comparison in the
             * reading code.
             */
            private String phoneFlag;
            private String value;

            public String getKey() {
                return key;
            }

            public String getPhoneFlag() {
                return phoneFlag;
            }

            public String getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setPhoneFlag(String phoneFlag) {
                this.phoneFlag = phoneFlag;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
