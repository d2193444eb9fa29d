/*
 * Holds voucher data in public fields with no accessors.
 */
package com.lantavo.entity;

/**
 * 购物券
 */
public class ShoppingTicket {
    public String cashVoucherCode;
	public String color;
	/**
	 * Boxed Double, so it can be null, unlike count, which defaults to 0.
	 */
	public Double price;
	public String shopCode;
	public String priceDesc;
	public int count;
	public String itemAction;
	public String status;
	public String srcPriceDesc;
	public String cashVoucherName;
	public String shopName;
	public String expiryLength;
	public String company;
}
