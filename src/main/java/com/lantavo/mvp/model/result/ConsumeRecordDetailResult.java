/*
 * Keeps every value of a consume record detail in one flat object, so lounge and restaurant
 * records share a single type and each screen reads only the fields of its own kind. All fields
 * are Strings and default to null, so a field that does not belong to the record's kind simply
 * reads as null.
 */
package com.lantavo.mvp.model.result;

/**
 * Detail of one consume record. A lounge visit (looked up by transsequNo) uses the lounge,
 * card and people values; a restaurant visit (looked up by orderCode) uses type ("1" agent
 * ticket, "2" coupon) and the price values. Values are display texts.
 */
public class ConsumeRecordDetailResult {

    /**
     * Held as text, so it must be compared with equals, as in "1".equals(type), not with ==.
     */
    private String type;
    private String imgUrl;
    private String airportName;
    private String consumeTime;
    private String remark;
    private String info;
    private String loungeName;
    /**
     * point, personCount and partnerCount are counts kept as text, so a value such as "2" must be
     * parsed before it is used in arithmetic.
     */
    private String point;
    private String personCount;
    /**
     * partnerCount, dragonCard, restaurantName, couponPrice and actualPrice have getters only, so
     * outside this class they are filled only by reflection and read null otherwise.
     */
    private String partnerCount;
    private String name;
    private String dragonCard;
    private String transsequNo;
    private String restaurantName;
    private String agentName;
    /**
     * price, couponPrice and actualPrice are kept as display texts; nothing here checks that
     * actualPrice equals price less couponPrice.
     */
    private String price;
    private String couponPrice;
    private String actualPrice;
    private String orderCode;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLoungeName() {
        return loungeName;
    }

    public void setLoungeName(String loungeName) {
        this.loungeName = loungeName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getPartnerCount() {
        return partnerCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDragonCard() {
        return dragonCard;
    }

    public String getTranssequNo() {
        return transsequNo;
    }

    public void setTranssequNo(String transsequNo) {
        this.transsequNo = transsequNo;
    }

    public String getRestaurantName() {
        return restaurantName;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
