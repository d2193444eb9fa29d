/*
 * Plain mutable holder filled field by field from the coupon list; there are no checks or
 * defaults, so every field is null until it is set.
 */
package com.lantavo.activity.entity;

/**
 * A cash coupon of the user as {@code /pay/getUserCouponList} lists it: face value, the order amount
 * it needs, its condition text, end date and status.
 */
public class CashCouponBean {
	private String id;
	/**
	 * Money values are kept as the text received, and comparing them as strings goes wrong (for
	 * example "9" sorts after "10"), so parse them before any arithmetic or comparison with a
	 * price.
	 */
	private String faceValue;
	private String orderAmount;
	private String condition;
	private String endDate;
	private String status;
	private String statusDesc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFaceValue() {
		return faceValue;
	}

	public void setFaceValue(String faceValue) {
		this.faceValue = faceValue;
	}

	public String getOrderAmount() {
		return orderAmount;
	}

	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
}
