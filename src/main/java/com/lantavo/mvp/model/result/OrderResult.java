/*
 * Models one page of the order list: pageOrder holds the rows, and each row pairs a CommonInfoBean
 * carrying what every order has with many type-specific text fields and a list of buttons. A
 * reader looks at commonInfo.orderType first to learn which detail fields apply, then reads those;
 * the rest stay null. Two fields are raw Gson JsonArray trees that callers walk by hand, and
 * several Object fields hold actions whose runtime type must be checked before use. Getters return
 * stored references, never copies.
 */
package com.lantavo.mvp.model.result;

import com.google.gson.JsonArray;

import java.util.List;

/**
 * One page of the user's order list.
 */
public class OrderResult {

    /**
     * No setter, so the rows arrive only through reflective filling; null when the page carries
     * none.
     */
    private List<PageOrderBean> pageOrder;

    public List<PageOrderBean> getPageOrder() {
        return pageOrder;
    }

    /**
     * One order row. Which of the detail fields are filled depends on commonInfo.orderType
     * (membership card, points, VIP car, VVIP, donation, CIP, lounge, flash sale, parking,
     * shop ...).
     */
    public static class PageOrderBean {

        private String title;
        /**
         * May be null, so code choosing a branch by order type must guard it before calling
         * getOrderType.
         */
        private CommonInfoBean commonInfo;
        private String cardTitle;
        private String cardType;
        private String thumUrl;
        /**
         * With name-based reflective mapping, each field name here is the key it is read from, so
         * renaming a field alone leaves it null.
         */
        private String draongcode;
        private String point;
        private String upAddress;
        private String downAddress;
        /**
         * Kept as the text received and never parsed here.
         */
        private String serviceDate;
        private String typeName;
        private String airportName;
        /**
         * Counts such as personNum, count and num are strings; parse before arithmetic, e.g.
         * Integer.parseInt("2") gives 2, and a null or non-numeric value throws
         * NumberFormatException.
         */
        private String personNum;
        private String addProduct;
        private String name;
        private String phone;
        private String remark;
        private String content;
        private String count;
        private String loungeName;
        private String num;
        private String resName;
        private String terminal;
        private String shopName;
        /**
         * No setter, so filled only reflectively; null when the row carries no pictures.
         */
        private List<String> parkingCarImgList;
        private JsonArray list; // activity orders (type 30): detail items
        private JsonArray productSort; // activity orders (type 30) without details
        /**
         * The row's own action, separate from the per-button actions in buttonActions;
         * Object-typed, so check its runtime type first.
         */
        private Object action;
        /**
         * No setter; entries keep the order received and nothing here removes duplicate keys.
         */
        private List<ButtonAction> buttonActions;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public CommonInfoBean getCommonInfo() {
            return commonInfo;
        }

        public void setCommonInfo(CommonInfoBean commonInfo) {
            this.commonInfo = commonInfo;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
        }

        public String getCardType() {
            return cardType;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public String getThumUrl() {
            return thumUrl;
        }

        public void setThumUrl(String thumUrl) {
            this.thumUrl = thumUrl;
        }

        public String getDraongcode() {
            return draongcode;
        }

        public void setDraongcode(String draongcode) {
            this.draongcode = draongcode;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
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

        public String getServiceDate() {
            return serviceDate;
        }

        public void setServiceDate(String serviceDate) {
            this.serviceDate = serviceDate;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getAirportName() {
            return airportName;
        }

        public void setAirportName(String airportName) {
            this.airportName = airportName;
        }

        public String getPersonNum() {
            return personNum;
        }

        public void setPersonNum(String personNum) {
            this.personNum = personNum;
        }

        public String getAddProduct() {
            return addProduct;
        }

        public void setAddProduct(String addProduct) {
            this.addProduct = addProduct;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getLoungeName() {
            return loungeName;
        }

        public void setLoungeName(String loungeName) {
            this.loungeName = loungeName;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getResName() {
            return resName;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public String getTerminal() {
            // No setter, so terminal is filled only reflectively and is null otherwise.
            return terminal;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<String> getParkingCarImgList() {
            return parkingCarImgList;
        }

        /**
         * Returns the raw JsonArray itself; callers walk it with get(i) and must check each
         * element's kind, because getAsJsonObject on a non-object element throws
         * IllegalStateException.
         */
        public JsonArray getList() {
            return list;
        }

        public void setList(JsonArray list) {
            this.list = list;
        }

        /**
         * No setter, unlike list, so this array arrives only through reflective filling and is
         * null otherwise.
         */
        public JsonArray getProductSort() {
            return productSort;
        }

        public Object getAction() {
            return action;
        }

        public void setAction(Object action) {
            this.action = action;
        }

        public List<ButtonAction> getButtonActions() {
            return buttonActions;
        }

        /**
         * The fields every order has.
         */
        public static class CommonInfoBean {

            private String orderNo;
            /**
             * Compared as text, so the activity type noted on list and productSort is the string
             * "30"; no number parsing is needed to pick a branch.
             */
            private String orderType;
            private String orderDate;
            private String actualAmount; // with the currency symbol first, e.g. "¥128.00"
            private String newStatusText;
            private String newStatusTextColor; // "#RRGGBB"

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderType() {
                return orderType;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public String getOrderDate() {
                return orderDate;
            }

            public void setOrderDate(String orderDate) {
                this.orderDate = orderDate;
            }

            /**
             * The symbol is part of the text, so numeric use needs it removed first, e.g.
             * "¥128.00" becomes 128.00.
             */
            public String getActualAmount() {
                return actualAmount;
            }

            public void setActualAmount(String actualAmount) {
                this.actualAmount = actualAmount;
            }

            /**
             * No setter; newStatusText and its colour are filled only reflectively.
             */
            public String getNewStatusText() {
                return newStatusText;
            }

            /**
             * Check for null before parsing the colour, since the field stays null when absent.
             */
            public String getNewStatusTextColor() {
                return newStatusTextColor;
            }

        }

        /**
         * A button under the order row; key is one of use, appoint, cancel, pay, share, update.
         */
        public static class ButtonAction {

            private String key;
            private String label;
            /**
             * The action the button triggers, Object-typed so callers check its runtime type;
             * label is only the text shown.
             */
            private Object action;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public Object getAction() {
                return action;
            }

            public void setAction(Object action) {
                this.action = action;
            }

        }
    }
}
