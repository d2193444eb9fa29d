/*
 * Holds the order number and state text returned after placing the order.
 */
package com.lantavo.mvp.model.result;

/**
 * Reply to placing a flash-sale (discounted cash coupon) order: the new order's number and its
 * state; state "11" means the order was created and is waiting for payment.
 */
public class OrderFlashSaleResult {

    private String orderNo;
    /**
     * Kept as a string, so the check is a string compare such as "11".equals(state), which is
     * false for null.
     */
    private String state;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

}
