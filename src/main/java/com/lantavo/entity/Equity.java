/*
 * Collects the order and payment choices for one checkout: order ids, pay type, currency, amount,
 * agency id and points, coupon and equity choices, password need, lounge info, a request code,
 * card number and cip code. Getters and setters only store and return.
 */
package com.lantavo.entity;

public class Equity {
	/**
	 * Fields given "" start empty rather than null; orderType, parkingId, symbol, payAmount and
	 * usePoint stay null until set.
	 */
	private String orderNo = "";		// 订单号
	private String orderType;     		// 总订单类型
	private String parkingId;			// 可停
	private String payType = "";		// 支付方式
	private String symbol;				// 币种
	private String payAmount;			// 支付金额
	private String userAgentId = "";	// 航协id
	/**
	 * Boxed Double, so getPoint returns null until set and unboxing that into a double throws.
	 */
	private Double point;				// 航协积分
	private String couponId = "";		// 优惠券
	private String useEquity = "";		// 是否使用权益（非可停）
	/**
	 * A flag held as text, "false" or "true", not as a boolean.
	 */
	private String useCashCoupon = "";		// 是否使用优惠券 false or true
	private String usePoint;				// 是否使用航协积分
	private String payTypePoint = "";		// 协会积分支付
	/**
	 * Primitive, so it reads false until setNeedPwd is called.
	 */
	private boolean needPwd;			// 是否需要输入支付密码
	private VvipInfo vvipInfo;			// 贵宾休息室信息
	/**
	 * int defaults to 0, a value none of the Constants request codes use.
	 */
	private int requestcode;			// 请求码
	private String dragoncode = "";			// 龙腾卡号
	private String cipCode = "";		// 权益
	
	

	public String getCipCode() {
		return cipCode;
	}

	public void setCipCode(String cipCode) {
		this.cipCode = cipCode;
	}

	public String getCouponId() {
		return couponId;
	}

	public String getDragoncode() {
		return dragoncode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getParkingId() {
		return parkingId;
	}

	public String getPayAmount() {
		return payAmount;
	}

	public String getPayType() {
		return payType;
	}
	
	public String getPayTypePoint() {
		return payTypePoint;
	}

	public Double getPoint() {
		return point;
	}

	public int getRequestcode() {
		return requestcode;
	}

	public String getSymbol() {
		return symbol;
	}
	
	public String getUseCashCoupon() {
		return useCashCoupon;
	}

	public String getUseEquity() {
		return useEquity;
	}

	public String getUsePoint() {
		return usePoint;
	}

	public String getUserAgentId() {
		return userAgentId;
	}

	public VvipInfo getVvipInfo() {
		return vvipInfo;
	}

	public boolean isNeedPwd() {
		return needPwd;
	}

	public void setCouponId(String couponId) {
		this.couponId = couponId;
	}

	public void setDragoncode(String dragoncode) {
		this.dragoncode = dragoncode;
	}

	public void setNeedPwd(boolean needPwd) {
		this.needPwd = needPwd;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public void setParkingId(String parkingId) {
		this.parkingId = parkingId;
	}

	public void setPayAmount(String payAmount) {
		this.payAmount = payAmount;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public void setPayTypePoint(String payTypePoint) {
		this.payTypePoint = payTypePoint;
	}

	public void setPoint(Double point) {
		this.point = point;
	}

	public void setRequestcode(int requestcode) {
		this.requestcode = requestcode;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setUseCashCoupon(String useCashCoupon) {
		this.useCashCoupon = useCashCoupon;
	}

	public void setUseEquity(String useEquity) {
		this.useEquity = useEquity;
	}

	public void setUsePoint(String usePoint) {
		this.usePoint = usePoint;
	}

	public void setUserAgentId(String userAgentId) {
		this.userAgentId = userAgentId;
	}

	public void setVvipInfo(VvipInfo vvipInfo) {
		this.vvipInfo = vvipInfo;
	}
}
