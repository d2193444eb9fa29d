/*
 * Holds one page of invoiceable orders as a list of ListBean entries. Each entry is one wide, flat
 * record shared by all order kinds, so an entry fills only the fields of its own kind and leaves
 * the rest null. Apart from the ordering and selection fields, every field is display text, so
 * only amount is meant for arithmetic.
 */
package com.lantavo.mvp.model.result;

import java.util.List;

/**
 * One page of orders an invoice can be asked for.
 */
public class InvoiceResult {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order. orderType picks the row layout; amount is a plain decimal number text (summed
     * for the invoice), amountDesc its display text. isGZCompany tells which company issues the
     * invoice; only orders of one company can be chosen together. select ("1" chosen, "0" not) is
     * screen state. The other values are display texts of the order kinds.
     */
    public static class ListBean {

        /**
         * Names the order; nothing here detects two entries with the same number on one page.
         */
        private String orderNo;
        /**
         * A text key for the row layout; compare it with equals. A value that no layout knows is
         * not rejected here.
         */
        private String orderType;
        /**
         * Held as text, not as a boolean: tested with "1".equals(select), a null or any value
         * other than "1" counts as not chosen.
         */
        private String select;
        /**
         * The only field here without a setter, so it reads null unless filled by reflection. When
         * chosen orders are grouped by company, compare it with equals, and note that two nulls
         * need their own check.
         */
        private String isGZCompany;
        private String title;
        /**
         * Being decimal text, it can be summed exactly with java.math.BigDecimal: new
         * BigDecimal("0.10").add(new BigDecimal("0.20")) gives 0.30, whereas 0.1 + 0.2 as doubles
         * gives 0.30000000000000004. new BigDecimal throws NullPointerException on null and
         * NumberFormatException on text that is not a number.
         */
        private String amount;
        /**
         * Display text only; it is not kept in step with amount here, so changing one does not
         * change the other.
         */
        private String amountDesc;
        private String orderDate;
        /**
         * upAddress and downAddress are a pair of display texts; nothing here requires both to be
         * set together.
         */
        private String upAddress;
        private String downAddress;
        private String typeName;
        private String airportName;
        private String personNum;
        private String addProduct;
        private String loungeName;
        /**
         * num, count and personNum hold counts as text, so a value such as "3" must be parsed
         * before arithmetic, and Integer.parseInt throws NumberFormatException on an empty or null
         * value.
         */
        private String num;
        private String productName;
        private String cardTitle;
        private String name;
        private String phone;
        private String point;
        private String shopName;
        private String draongcode;
        private String content;
        private String count;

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

        public String getSelect() {
            return select;
        }

        /**
         * The selection is stored on the entry itself, so the page list doubles as the selection
         * model, and a page rebuilt from a fresh reply starts with whatever select that reply
         * carries.
         */
        public void setSelect(String select) {
            this.select = select;
        }

        public String getIsGZCompany() {
            return isGZCompany;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmountDesc() {
            return amountDesc;
        }

        public void setAmountDesc(String amountDesc) {
            this.amountDesc = amountDesc;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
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

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getCardTitle() {
            return cardTitle;
        }

        public void setCardTitle(String cardTitle) {
            this.cardTitle = cardTitle;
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

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getDraongcode() {
            return draongcode;
        }

        public void setDraongcode(String draongcode) {
            this.draongcode = draongcode;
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
    }
}
