/*
 * Gathers constant codes for service types. These are int codes 40 to 44, String codes "00" and
 * "1" to "9", lowercase product names as text, and two two-digit combined codes.
 */
package com.lantavo.entity;

/**
 * 一体机：服务类型
 */
public class OneButtonType {

	public static final int ONEBUTTON_FLIGHT = 40;
	public static final int ONEBUTTON_MEAL = 41;
	public static final int ONEBUTTON_LOUNGE = 42;
	public static final int ONEBUTTON_ORDER = 43;
	public static final int ONEBUTTON_LIST = 44;

	/**
	 * 一体机可查询到的未付款订单
	 */
	public static final String ONEBUTTON_PAY = "1";
	/**
	 * 无航班
	 */
	public static final String NOFLIGHT = "00";

	/**
	 * VIPCAR has the same value "1" as ONEBUTTON_PAY, so a bare "1" is only meaningful together
	 * with the field it came from.
	 */
	public static final String VIPCAR = "1";
	public static final String VVIP = "2"; // VVIP

	public static final String CIP = "3";
	public static final String LOUNGE = "4"; // 休息室
	public static final String PARKING = "5"; // 停车场
	public static final String VVIP_CAR = "6";// VVIP车服
	public static final String MEAL = "7"; // 美食
	public static final String VVIP_PICKUP = "8";// VVIP接送
	public static final String VIPCAR_PICKUP = "9";// 要客接送

	

	// 接口返回的产品类型
	public static final String JSON_CIP = "cip";
	public static final String JSON_VVIP = "vvip";
	public static final String JSON_VVIP_PICKUP = "vvip_pickup";
	public static final String JSON_LOUNGE = "lounge";
	public static final String JSON_RESTAURANT = "restaurant";
	public static final String JSON_LIMOUSINE = "limousine";
	public static final String JSON_LIMOUSINE_PICKUP = "limousine_pickup";
	public static final String JSON_PARKING = "parking";

	/**
	 * These two codes lie outside "1" to "9", so they can't collide with the single service codes
	 * above.
	 */
	public static final String VIPCARANDPARKING = "21";
	public static final String VVIPANDCIP = "22";

}
