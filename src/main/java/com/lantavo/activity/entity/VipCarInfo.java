/*
 * Holds a VIP car booking's pickup place, detailed address, service time, flight number and city,
 * plus the airport the car belongs to. The airport fields start at sentinel values: -1 for the
 * numbers, an empty string for the text and true for airport_local. A caller can therefore tell an
 * unset airport from a filled one, while the booking fields start as null.
 */
package com.lantavo.activity.entity;

import java.io.Serializable;

public class VipCarInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;		 //接送地点
	
	private String detailAddress; //详细地址
	
	private String serviceDate;  //服务时间
	
	private String flightNum;	 //航班号
		
	private String cityName;	 //城市名
	
	/**
	 * The value -1 means not set yet; otherwise it is a number of hours.
	 */
	private int     airport_limittime = -1;		 //车辆服务时间，单位：小时
	
	/**
	 * It is kept as a String code and is empty until set, so checks compare it to "0" or "1" and
	 * must treat "" as unknown.
	 */
	private String  airport_areatype = "";		 //0 国内 1 国际
	
	/**
	 * It defaults to true, so an instance whose airport data was never filled reads as local.
	 */
	private boolean airport_local = true;		 //true属于当地 false不属于
	
	/**
	 * The value -1 means no airport has been set; airport_cityid uses the same convention.
	 */
	private int     airportid = -1;		 //车辆所在机场id
	
	private int     airport_cityid = -1;		 //车辆所在机场城市id
	
	/**
	 * It is an empty string, not null, until a setter runs, so calls such as length() or equals()
	 * on it are safe before it is filled.
	 */
	private String  airport_name = "";		 //专车所在机场三字码
	
	

	public int getAirport_limittime() {
		return airport_limittime;
	}

	public void setAirport_limittime(int airport_limittime) {
		this.airport_limittime = airport_limittime;
	}

	public String getAirport_areatype() {
		return airport_areatype;
	}

	public void setAirport_areatype(String airport_areatype) {
		this.airport_areatype = airport_areatype;
	}

	public boolean isAirport_local() {
		return airport_local;
	}

	public void setAirport_local(boolean airport_local) {
		this.airport_local = airport_local;
	}

	public int getAirportid() {
		return airportid;
	}

	public void setAirportid(int airportid) {
		this.airportid = airportid;
	}

	public int getAirport_cityid() {
		return airport_cityid;
	}

	public void setAirport_cityid(int airport_cityid) {
		this.airport_cityid = airport_cityid;
	}

	public String getAirport_name() {
		return airport_name;
	}

	public void setAirport_name(String airport_name) {
		this.airport_name = airport_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}
	
	
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}
	
	
	
}
