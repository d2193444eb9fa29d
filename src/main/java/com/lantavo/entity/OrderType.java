/*
 * Holds order-type codes as Strings and two equity-status codes as ints.
 */
package com.lantavo.entity;

/**
 * 订单类型
 */
public class OrderType {

	public static final String MEMBERSHIP = "1";
	public static final String POINT = "2";
	public static final String VIPCAR = "3";//要客
	public static final String VVIP = "4";
	public static final String CASH = "5";//普通收费
	public static final String DONATE = "6";
	public static final String CIP = "7";//fast
	public static final String LOUNGE = "8";//lounge
	public static final String FLASHSALE = "9";//商城
	public static final String MEAL = "10";//meal
	public static final String PARKING = "11";//停车位
	public static final String SHOPCOUPON = "13";
	
	
	/**
	 * ONEBUTTON and ACTIVE both equal "30", so they can't both be case labels of one switch, and a
	 * stored "30" can't tell them apart.
	 */
	public static final String ONEBUTTON = "30";//一体机
	
	public static final int EQUITY_ABLE = 1;//正常使用权益的
	public static final int EQUITY_UNABLE = 2;//没能使用权益名单

	public static final String VVIP_CAR = "22";//Vip车服
	public static final String ACTIVE = "30";//一体机
}
