/*
 * Holds three strings for the booking reply, each null until set; no validation or formatting
 * happens here, so they are shown as given.
 */
package com.lantavo.mvp.model.result;

/**
 * Reply to booking a car park service: the order number plus the title and text that the
 * success dialog shows.
 */
public class OrderParkingResult {

    private String orderNo;
    private String title;
    private String content;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
