/*
 * Serializable flash sale record with order number, product name and code, airport name, voucher
 * and amounts. Every field starts as "" or "0", so getters return null only after a setter stores
 * null.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * 秒杀记录类
 */
public class FlashSaleInfo implements Serializable{
	
	/**
	 * Fixed at 1, so Java serialization treats objects written before and after field changes as
	 * the same class.
	 */
	private static final long serialVersionUID = 1L;
	private String orderNo = "";
	/**
	 * Amounts start as "0" rather than "", so a fresh record still reads as a number.
	 */
	private String saveMoney = "0";			// 优惠金额
	private String resName = "";			// 产品名称
	private String airportName = "";		// 机场名称
	private String voucher = "";			// 兑换码
	private String resCode = "";			// 产品编码
	private String amountTotal = "0";		// 产品总金额
	private String amountPay = "0";			//实付金额
	
	public String getAirportName() {
		return airportName;
	}
	
	public String getAmountPay() {
		return amountPay;
	}
	
	public String getAmountTotal() {
		return amountTotal;
	}
	
	public String getOrderNo() {
		return orderNo;
	}
	
	public String getResCode() {
		return resCode;
	}
	
	public String getResName() {
		return resName;
	}
	
	public String getSaveMoney() {
		return saveMoney;
	}
	
	public String getVoucher() {
		return voucher;
	}
	
	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}
	
	public void setAmountPay(String amountPay) {
		this.amountPay = amountPay;
	}
	
	public void setAmountTotal(String amountTotal) {
		this.amountTotal = amountTotal;
	}
	
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	
	public void setResCode(String resCode) {
		this.resCode = resCode;
	}
	
	public void setResName(String resName) {
		this.resName = resName;
	}
	
	public void setSaveMoney(String saveMoney) {
		this.saveMoney = saveMoney;
	}
	
	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
}
