/*
 * Holds the cashier data exactly as received. The amount is text and the symbol separate, so
 * display joins them, e.g. "¥" + "99.00" gives "¥99.00".
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.PayTypeBean;

import java.util.List;

/**
 * The cashier page of one order: the order, the amount, the time left to pay and the payment
 * methods offered.
 */
public class PayTypeResult {

    private String orderNo;
    private String orderType;
    private String orderTitle;
    private String payAmount;
    private String symbol; // currency symbol, e.g. "¥"
    /**
     * A primitive long with no setter, so an absent value reads as 0 ms, meaning no time left.
     */
    private long countDownMs; // milliseconds left before the unpaid order is closed
    private List<PayTypeBean> list;
    /**
     * orderAction and successAction have no setters and are Object-typed; callers check their
     * runtime types before use.
     */
    private Object orderAction;
    private Object successAction;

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

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getCountDownMs() {
        return countDownMs;
    }

    public List<PayTypeBean> getList() {
        return list;
    }

    public void setList(List<PayTypeBean> list) {
        this.list = list;
    }

    public Object getOrderAction() {
        return orderAction;
    }

    public Object getSuccessAction() {
        return successAction;
    }

}
