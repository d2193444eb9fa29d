/*
 * Stores VIP car service details as getter/setter properties: text fields for date, address, city
 * and flight, plus airport fields with preset defaults.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * VIP车服信息。
 */
public class VipCarInfo implements Serializable {

	/**
	 * Fixed at 1L, so serialized forms stay compatible across field changes only as long as this
	 * value is kept; changing it rejects older data.
	 */
	private static final long serialVersionUID = 1L;
	/**最近服务时间*/
	private String serviceDate;
	/**服务地址*/
	private String address;
	/**城市名称*/
	private String cityName;
	/**机场地址*/
	private String detailAddress;
	/**航班号*/
	private String flightNum;
	
	/**
	 * Unlike the fields above, which start null, these start at -1, "" and true. So new
	 * VipCarInfo().getAddress() is null, while getAirport_name() is "" and getAirportid() is -1.
	 */
	private int airport_limittime = -1;
	private String airport_areatype = "";
	private boolean airport_local = true;
	/**
	 * An int, not Integer, so it can never be null; -1 is the only value the class itself assigns.
	 */
	private int  airportid = -1;
	private int  airport_cityid = -1;
	private String airport_name = "";

	public String getServiceDate() {
		return serviceDate;
	}

	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getFlightNum() {
		return flightNum;
	}

	public void setFlightNum(String flightNum) {
		this.flightNum = flightNum;
	}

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

	/**
	 * Boolean property, so the getter uses the is prefix; a fresh instance returns true.
	 */
	public boolean isAirport_local() {
		return airport_local;
	}

	/**
	 * 
	 * 根据传入的value设置是否是大陆地理位置，默认是大陆的
	 * @param airport_local
	 */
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
	
	
}
