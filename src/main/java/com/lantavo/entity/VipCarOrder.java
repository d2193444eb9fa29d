/*
 * Holds four price entries for a car order, each an amount paired with a display title, all kept
 * as strings and read and written through plain accessors with no parsing, checks or derived
 * values.
 */
package com.lantavo.entity;

public class VipCarOrder {

	/**
	 * Amounts stay text, so any arithmetic or comparison needs the caller to parse them first; a
	 * field never set reads back as null.
	 */
	private String basePrice;
	private String basePriceTitle;
	private String beyondPrice;
	private String beyondPriceTitle;
	/**
	 * The discount is stored alongside the three prices, but nothing in this class applies it to
	 * them.
	 */
	private String discount;
	private String discountTitle;
	private String nightPrice;
	private String nightPriceTitle;

	public String getBasePrice() {
		return basePrice;
	}

	public String getBasePriceTitle() {
		return basePriceTitle;
	}

	public String getBeyondPrice() {
		return beyondPrice;
	}

	public String getBeyondPriceTitle() {
		return beyondPriceTitle;
	}

	public String getDiscount() {
		return discount;
	}

	public String getDiscountTitle() {
		return discountTitle;
	}

	public String getNightPrice() {
		return nightPrice;
	}

	public String getNightPriceTitle() {
		return nightPriceTitle;
	}

	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public void setBasePriceTitle(String basePriceTitle) {
		this.basePriceTitle = basePriceTitle;
	}

	public void setBeyondPrice(String beyondPrice) {
		this.beyondPrice = beyondPrice;
	}

	public void setBeyondPriceTitle(String beyondPriceTitle) {
		this.beyondPriceTitle = beyondPriceTitle;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setDiscountTitle(String discountTitle) {
		this.discountTitle = discountTitle;
	}

	public void setNightPrice(String nightPrice) {
		this.nightPrice = nightPrice;
	}

	public void setNightPriceTitle(String nightPriceTitle) {
		this.nightPriceTitle = nightPriceTitle;
	}

}
