/*
 * Carries one booking of an airport add-on service with a car transfer: the airport, the chosen
 * service and car, the traveller's contact details, and the places and times. Almost every member
 * is a plain field with a getter and setter. getPhone is the exception, because it trims the
 * stored number as it reads it. Values are kept as given, mostly strings, with no parsing or
 * cross-field checks, so callers set and interpret them. The class is Serializable, and toString
 * lists most fields for logging.
 */
package com.lantavo.entity;

import app.util.StringUtils;

import java.io.Serializable;

/**
 * 订单
 */
public class VvipInfo implements Serializable {

	/**
	 * Fixed stream version: a serialized order is read back only while this value matches, so
	 * change it when the field layout changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The airport is kept three ways, by name, id and code, each set separately; nothing keeps
	 * them consistent with each other or with airportName.
	 */
	private String airport;// 机场
	private String airportId;// 机场编号
	private String airportCode;// 机场代码

	private String type;// 订单类型

	/**
	 * Both are ints, so an order that never sets them reads 0 rather than null; no particular
	 * values are given a meaning here.
	 */
	private int pickType;// 接送机类型
	private int abroadType;

	// 增值服务详细
	private String vvipId;// 增值服务编号
	/**
	 * The add-on service details are stored strings; batchMoney is held as text and no discount is
	 * computed from it in this class.
	 */
	private String vvipCode;// 增值服务代码
	private String vvipName;// 增值服务名称
	private String vvipNameDes;// 增值服务副名称
	private String vvipDes;// 增值服务描述
	private String vvipLimitTime;// 增值服务时间限制
	private String vvipPriceDes;// 增值服务价格描述
	private String batchMoney;// 增值服务按批次优惠执行策略
	private String batchMoneyDesc;// 按批次优惠执行策略描述

	// 汽车属性
	private String carCode;// 汽车代码
	/**
	 * carCode, carType and carTypeDesc are independent strings, and the Car object in car is
	 * stored separately with nothing syncing the two.
	 */
	private String carType;// 汽车种类
	private String carTypeDesc;// 汽车种类描述
	private String areaType;// 地址区域
	private String carLimitTime;// 汽车限制时间点
	/**
	 * An explicit 0, the same as the int default, so an unset limit reads as 0.
	 */
	private int limitNumber = 0;// 人数限制

	private String otherServiceCodes;// 其他器材服务编号
	private String otherServiceNames;// 其他器材服务名称
	private String otherServiceClazz;// 其他器材服务种类分类

	private String cityName;// 接送城市
	private String serviceType;// 订单类型
	private String serviceTypeId;// 接送制类型

	/**
	 * Dates and times here and in journeyDate are unparsed strings, so their format depends on
	 * whoever sets them.
	 */
	private String serviceDate;// 服务时间
	private String flight;// 航班编号

	/**
	 * name, phone and number hold the traveller's personal details, and all three appear in the
	 * toString output.
	 */
	private String name;// 出行人名字
	private String phone;// 手机号
	private String number;// 护照号/身份证
	private String note;// 备注信息
	private String cityCode;// 城市代码

	private String amount;// 增值服务价格

	private String journeyDate;// 出发时间

	private String serviceCodes;// 增值服务编号

	private String startPlace;// 汽车出发地点
	private String endPlace;// 汽车目的地点

	/**
	 * Defaults to false and is read through isSaveContact, following the boolean accessor
	 * convention.
	 */
	private boolean saveContact;
	/**
	 * Serializing an order with a non-null car succeeds only if that Car object is itself
	 * serializable.
	 */
	private Car car;

	private String telCode;

	private String airportName;

	/**
	 * The count is held as text, so it needs parsing before any numeric use.
	 */
	private String carBoxNo;// 行李箱件数

	public int getAbroadType() {
		return abroadType;
	}

	public String getAirport() {
		return airport;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public String getAirportId() {
		return airportId;
	}

	public String getAirportName() {
		return airportName;
	}

	/**
	 * Returns airportType, which is declared further down; Java lets members use a field declared
	 * anywhere in the class body.
	 */
	public String getAirportType() {
		return airportType;
	}

	public String getAmount() {
		return amount;
	}

	public String getAreaType() {
		return areaType;
	}

	public String getBatchMoney() {
		return batchMoney;
	}

	public String getBatchMoneyDesc() {
		return batchMoneyDesc;
	}

	public Car getCar() {
		return car;
	}

	public String getCarBoxNo() {
		return carBoxNo;
	}

	public String getCarCode() {
		return carCode;
	}

	public String getCarLimitTime() {
		return carLimitTime;
	}

	public String getCarType() {
		return carType;
	}

	public String getCarTypeDesc() {
		return carTypeDesc;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public String getFlight() {
		return flight;
	}

	public String getJourneyDate() {
		return journeyDate;
	}

	public int getLimitNumber() {
		return limitNumber;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getNumber() {
		return number;
	}

	public String getOtherServiceClazz() {
		return otherServiceClazz;
	}

	public String getOtherServiceCodes() {
		return otherServiceCodes;
	}

	public String getOtherServiceNames() {
		return otherServiceNames;
	}

	public String getPhone() {
		// The value is trimmed only when StringUtils.isEmpty reports it as non-empty, and the
		// trimmed string is written back into the field, so reading it changes the object. For
		// example, once " 12345 " has been read, the field, later reads and toString all hold
		// "12345".
		if (!StringUtils.isEmpty((CharSequence) phone)) {
			phone = phone.trim();
		}
		return phone;
	}

	public int getPickType() {
		return pickType;
	}

	public String getServiceCodes() {
		return serviceCodes;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public String getServiceType() {
		return serviceType;
	}

	public String getServiceTypeId() {
		return serviceTypeId;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getTelCode() {
		return telCode;
	}

	public String getType() {
		return type;
	}

	public String getVvipCode() {
		return vvipCode;
	}

	public String getVvipDes() {
		return vvipDes;
	}

	public String getVvipId() {
		return vvipId;
	}

	public String getVvipLimitTime() {
		return vvipLimitTime;
	}

	public String getVvipName() {
		return vvipName;
	}

	public String getVvipNameDes() {
		return vvipNameDes;
	}

	public String getVvipPriceDes() {
		return vvipPriceDes;
	}

	public boolean isSaveContact() {
		return saveContact;
	}

	public void setAbroadType(int abroadType) {
		this.abroadType = abroadType;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public void setAirportType(String airportType) {
		this.airportType = airportType;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	public void setBatchMoney(String batchMoney) {
		this.batchMoney = batchMoney;
	}

	public void setBatchMoneyDesc(String batchMoneyDesc) {
		this.batchMoneyDesc = batchMoneyDesc;
	}

	/**
	 * Stores the given reference, so later changes to that Car show through getCar and toString.
	 */
	public void setCar(Car car) {
		this.car = car;
	}

	public void setCarBoxNo(String carBoxNo) {
		this.carBoxNo = carBoxNo;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public void setCarLimitTime(String carLimitTime) {
		this.carLimitTime = carLimitTime;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public void setCarTypeDesc(String carTypeDesc) {
		this.carTypeDesc = carTypeDesc;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setEndPlace(String endPlace) {
		this.endPlace = endPlace;
	}

	public void setFlight(String flight) {
		this.flight = flight;
	}

	public void setJourneyDate(String journeyDate) {
		this.journeyDate = journeyDate;
	}

	public void setLimitNumber(int limitNumber) {
		this.limitNumber = limitNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setOtherServiceClazz(String otherServiceClazz) {
		this.otherServiceClazz = otherServiceClazz;
	}

	public void setOtherServiceCodes(String otherServiceCodes) {
		this.otherServiceCodes = otherServiceCodes;
	}

	public void setOtherServiceNames(String otherServiceNames) {
		this.otherServiceNames = otherServiceNames;
	}

	/**
	 * Stores the value as given, spaces included; trimming happens only later, in getPhone.
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPickType(int pickType) {
		this.pickType = pickType;
	}

	public void setSaveContact(boolean saveContact) {
		this.saveContact = saveContact;
	}

	public void setServiceCodes(String serviceCodes) {
		this.serviceCodes = serviceCodes;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public void setServiceTypeId(String serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public void setStartPlace(String startPlace) {
		this.startPlace = startPlace;
	}

	public void setTelCode(String telCode) {
		this.telCode = telCode;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVvipCode(String vvipCode) {
		this.vvipCode = vvipCode;
	}

	public void setVvipDes(String vvipDes) {
		this.vvipDes = vvipDes;
	}

	public void setVvipId(String vvipId) {
		this.vvipId = vvipId;
	}

	public void setVvipLimitTime(String vvipLimitTime) {
		this.vvipLimitTime = vvipLimitTime;
	}

	public void setVvipName(String vvipName) {
		this.vvipName = vvipName;
	}

	public void setVvipNameDes(String vvipNameDes) {
		this.vvipNameDes = vvipNameDes;
	}

	public void setVvipPriceDes(String vvipPriceDes) {
		this.vvipPriceDes = vvipPriceDes;
	}

	private String airportType;// 机场类型

	@Override
	public String toString() {
		// Reads phone straight from the field, so surrounding spaces show unless getPhone ran
		// first. car is appended through its own toString, or as "null" when unset.
		return "VvipInfo{" +
				"airport='" + airport + '\'' +
				", airportId='" + airportId + '\'' +
				", airportCode='" + airportCode + '\'' +
				", type='" + type + '\'' +
				", pickType=" + pickType +
				", abroadType=" + abroadType +
				", vvipId='" + vvipId + '\'' +
				", vvipCode='" + vvipCode + '\'' +
				", vvipName='" + vvipName + '\'' +
				", vvipNameDes='" + vvipNameDes + '\'' +
				", vvipDes='" + vvipDes + '\'' +
				", vvipLimitTime='" + vvipLimitTime + '\'' +
				", vvipPriceDes='" + vvipPriceDes + '\'' +
				", batchMoney='" + batchMoney + '\'' +
				", batchMoneyDesc='" + batchMoneyDesc + '\'' +
				", carCode='" + carCode + '\'' +
				", carType='" + carType + '\'' +
				", carTypeDesc='" + carTypeDesc + '\'' +
				", areaType='" + areaType + '\'' +
				", carLimitTime='" + carLimitTime + '\'' +
				", limitNumber=" + limitNumber +
				", otherServiceCodes='" + otherServiceCodes + '\'' +
				", otherServiceNames='" + otherServiceNames + '\'' +
				", otherServiceClazz='" + otherServiceClazz + '\'' +
				", cityName='" + cityName + '\'' +
				", serviceType='" + serviceType + '\'' +
				", serviceTypeId='" + serviceTypeId + '\'' +
				", serviceDate='" + serviceDate + '\'' +
				", flight='" + flight + '\'' +
				", name='" + name + '\'' +
				", phone='" + phone + '\'' +
				", number='" + number + '\'' +
				", note='" + note + '\'' +
				", saveContact=" + saveContact +
				", amount='" + amount + '\'' +
				", journeyDate='" + journeyDate + '\'' +
				", startPlace='" + startPlace + '\'' +
				", endPlace='" + endPlace + '\'' +
				", serviceCodes='" + serviceCodes + '\'' +
				", airportName='" + airportName + '\'' +
				", car=" + car +
				'}';
	}

}
