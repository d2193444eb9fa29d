/*
 * Plain mutable holder with no logic: every field starts null and has an unchecked getter and
 * setter, so callers decide what a missing value means. airportId and airportCode are separate
 * fields, and nothing here keeps them consistent with each other or with cityName.
 */
package com.lantavo.activity.entity;

/**
 * An airport or station as the older screens keep it: the selected one and the located one
 * (see MyApplication), identified by id and code, shown by name, with the city it serves.
 */
public class Airport {
	private String airportId;
	private String airportCode;
	private String airportName;
	private String cityName;

	public String getAirportId() {
		return airportId;
	}

	public void setAirportId(String airportId) {
		this.airportId = airportId;
	}

	public String getAirportCode() {
		return airportCode;
	}

	public void setAirportCode(String airportCode) {
		this.airportCode = airportCode;
	}

	public String getAirportName() {
		return airportName;
	}

	public void setAirportName(String airportName) {
		this.airportName = airportName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
}
