/*
 * Holds a driver's details, rating and evaluation state for an order. Rating setters take strings
 * and parse them, while getters return numbers; the evaluation flag is set from an int.
 */
package com.lantavo.entity;

import app.util.StringUtils;

import org.json.JSONArray;

public class Driver {
	
	private String HeadUrl;
	private String name;			// 司机名字
	private String phone;			// 电话
	private String carNumber;		// 车牌号
	private String carType;			// 车辆型号
	/**
	 * Starts at 5.0, so a driver whose score was never set, or set from empty text, reports 5.0.
	 */
	private double avgScore = 5.0;	// 平均分
	/**
	 * Starts at 0, unlike avgScore; only a failed parse in setStars gives 5.
	 */
	private int stars;				// 历史订单本司机的评分
	private String evaluation;		// 用户此订单评价的内容
	private String driverId;		// 司机id
	private String orderDriverId;
	private JSONArray jsonArraylabel;
	private boolean isEvaluated;	// 判断是否已被评论默认为false,
	
	public double getAvgScore() {
		return avgScore;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public String getCarType() {
		return carType;
	}

	public String getDriverId() {
		return driverId;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public JSONArray getJsonArraylabel() {
		return jsonArraylabel;
	}

	public String getName() {
		return name;
	}

	public String getOrderDriverId() {
		return orderDriverId;
	}

	public String getPhone() {
		return phone;
	}

	public int getStars() {
		return stars;
	}

	public boolean isEvaluated() {
		return isEvaluated;
	}

	/**
	 * Empty input by StringUtils.isEmpty leaves the value unchanged; "4.6" stores 4.6, and
	 * unparsable text like "abc" stores 5.
	 */
	public void setAvgScore(String score) {
		if(!StringUtils.isEmpty((CharSequence) score)){
			try {
				this.avgScore = Double.parseDouble(score);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				this.avgScore = 5;
			}
		}
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	public void setHeadUrl(String headUrl) {
		this.HeadUrl = headUrl;
	}

	/**
	 * Only 0 means not evaluated; any other value, including negatives, sets true.
	 */
	public void setIsEvaluated(int isEvaluated) {
		if(isEvaluated == 0){
			this.isEvaluated = false;
		} else{
			this.isEvaluated = true;
		}
	}

	public void setJsonArraylabel(JSONArray jsonArraylabel) {
		this.jsonArraylabel = jsonArraylabel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderDriverId(String orderDriverId) {
		this.orderDriverId = orderDriverId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Empty input keeps the current value; "4" stores 4, and unparsable text such as "4.5" stores
	 * 5.
	 */
	public void setStars(String stars) {
		if(!StringUtils.isEmpty((CharSequence) stars)){
			try {
				this.stars = Integer.parseInt(stars);
			} catch (NumberFormatException e) {
				this.stars = 5;
				e.printStackTrace();
			}
		}
	}
}
