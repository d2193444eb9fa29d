/*
 * Holds one flight's details as plain string properties: each end's airport, city, codes, dates
 * and times, plus the terminals, gate, status, category and carrier. It also holds a weather
 * record for each end. Values are stored and returned exactly as given, with no parsing, checking
 * or derivation. Dates, times and codes therefore stay in whatever text format the caller
 * supplied. The two nested weather types carry the same ten fields but are separate classes, so a
 * departure weather object can't be passed where arrival weather is expected.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or in the nested beans, so Java derives one from each
 * class's structure. Adding, removing or renaming a field changes it, and bytes written before the
 * change will no longer deserialize into the new class.
 */
public class OneButtonFlight implements Serializable {
	
	/**
	 * ArrWeatherBean implements Serializable, so a OneButtonFlight whose arrWeather is non-null
	 * can be serialized. The same holds for DeptWeatherBean.
	 */
	public static class ArrWeatherBean implements Serializable {

		/**
		 * Every field is a String that starts as null and is stored and returned exactly as set.
		 * Nothing trims, parses or checks it, so a temperature or date stays text in whatever
		 * format the caller supplied.
		 */
		private String weather;
		private String nWea;
		private String litTem;
		private String data;
		private String cityId;
		private String dWea;
		private String weatherNo;
		private String temperature;
		private String url;
		/**
		 * The capital T makes the field name TopTem differ from the bean property topTem that
		 * getTopTem and setTopTem expose, so field-based and property-based mapping see different
		 * keys.
		 */
		private String TopTem;
		
		public String getCityId() {
			return cityId;
		}
		/**
		 * Under JavaBeans naming, this getter and setDWea name the property "DWea", not "dWea",
		 * because a name whose first two letters are capitals keeps its case. A tool that binds by
		 * bean property sees DWea, while one that reads fields sees dWea; getNWea behaves the same
		 * way.
		 */
		public String getDWea() {
			return dWea;
		}
		public String getData() {
			return data;
		}
		public String getLitTem() {
			return litTem;
		}
		public String getNWea() {
			return nWea;
		}
		public String getTemperature() {
			return temperature;
		}
		public String getTopTem() {
			return TopTem;
		}
		public String getUrl() {
			return url;
		}
		public String getWeather() {
			return weather;
		}
		public String getWeatherNo() {
			return weatherNo;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
		public void setDWea(String dWea) {
			this.dWea = dWea;
		}
		public void setData(String data) {
			this.data = data;
		}
		public void setLitTem(String litTem) {
			this.litTem = litTem;
		}
		public void setNWea(String nWea) {
			this.nWea = nWea;
		}
		public void setTemperature(String temperature) {
			this.temperature = temperature;
		}
		public void setTopTem(String topTem) {
			this.TopTem = topTem;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setWeather(String weather) {
			this.weather = weather;
		}
		public void setWeatherNo(String weatherNo) {
			this.weatherNo = weatherNo;
		}
		
	}
	
	/**
	 * Same ten fields and accessors as ArrWeatherBean, but a separate type: a value of one can't
	 * be assigned to the other, so copying weather between the two ends means copying each field.
	 */
	public static class DeptWeatherBean implements Serializable {

		private String weather;
		private String nWea;
		private String litTem;
		private String data;
		private String cityId;
		private String dWea;
		private String weatherNo;
		private String temperature;
		private String url;
		private String TopTem;
		
		public String getCityId() {
			return cityId;
		}
		public String getDWea() {
			return dWea;
		}
		public String getData() {
			return data;
		}
		public String getLitTem() {
			return litTem;
		}
		public String getNWea() {
			return nWea;
		}
		public String getTemperature() {
			return temperature;
		}
		public String getTopTem() {
			return TopTem;
		}
		public String getUrl() {
			return url;
		}
		public String getWeather() {
			return weather;
		}
		public String getWeatherNo() {
			return weatherNo;
		}
		public void setCityId(String cityId) {
			this.cityId = cityId;
		}
		public void setDWea(String dWea) {
			this.dWea = dWea;
		}
		public void setData(String data) {
			this.data = data;
		}
		public void setLitTem(String litTem) {
			this.litTem = litTem;
		}
		public void setNWea(String nWea) {
			this.nWea = nWea;
		}
		public void setTemperature(String temperature) {
			this.temperature = temperature;
		}
		public void setTopTem(String topTem) {
			this.TopTem = topTem;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public void setWeather(String weather) {
			this.weather = weather;
		}
		public void setWeatherNo(String weatherNo) {
			this.weatherNo = weatherNo;
		}
		
	}

	/**
	 * Every String field starts as null and has a plain getter and setter. The class never derives
	 * one value from another, so arrDate, arrTime and arrDateTime, for example, can disagree if
	 * callers set them separately.
	 */
	private String arrAirportName;
	private String arrCity;
	private String arrCode;
	private String arrDate;
	private String arrDateTime;
	private String arrIataCode;
	private String arrShortName;
	private String arrTime;
	private String arrTimePlan;
	/**
	 * May stay null. The nested class is static, so a weather object needs no enclosing
	 * OneButtonFlight and can be built and assigned on its own.
	 */
	private ArrWeatherBean arrWeather;
	/**
	 * Capitalised like TopTem: the field is BaggageId, while getBaggageId and setBaggageId expose
	 * the property baggageId.
	 */
	private String BaggageId;
	private String boardingGate;
	private String currentStatus;
	private String currentStatusCode;
	private String defaultAirport;
	private String deptAirportName;
	private String deptCity;
	private String deptCode;
	private String deptDate;
	private String deptDateTime;
	private String deptIataCode;
	private String deptTimePlan;
	private String deptShortName;
	private String deptTime;
	private DeptWeatherBean deptWeather;
	/**
	 * Held as given text; no code here computes it from deptTime or deptDateTime.
	 */
	private String disOfDeptTime;
	private String flightCategory;
	private String flightCategoryDesc;
	private String flightCompany;
	private String flightDate;
	private String flightInfoId;
	private String flightNo;
	/**
	 * identity and identityStr are independent Strings; setting one leaves the other unchanged.
	 */
	private String identity;
	private String identityStr;
	private String stdFlightDate;
	private String terminalArrive;
	private String terminalDepart;

	public String getArrAirportName() {
		return arrAirportName;
	}
	public String getArrCity() {
		return arrCity;
	}
	public String getArrCode() {
		return arrCode;
	}
	public String getArrDate() {
		return arrDate;
	}
	public String getArrDateTime() {
		return arrDateTime;
	}
	public String getArrIataCode() {
		return arrIataCode;
	}
	public String getArrShortName() {
		return arrShortName;
	}
	public String getArrTime() {
		return arrTime;
	}
	public String getArrTimePlan() {
		return arrTimePlan;
	}
	/**
	 * Returns the stored object itself, so setter calls on the result change this flight's arrival
	 * weather too.
	 */
	public ArrWeatherBean getArrWeather() {
		return arrWeather;
	}
	public String getBaggageId() {
		return BaggageId;
	}
	public String getBoardingGate() {
		return boardingGate;
	}
	public String getCurrentStatus() {
		return currentStatus;
	}
	public String getCurrentStatusCode() {
		return currentStatusCode;
	}
	public String getDefaultAirport() {
		return defaultAirport;
	}
	public String getDeptAirportName() {
		return deptAirportName;
	}
	public String getDeptCity() {
		return deptCity;
	}
	public String getDeptCode() {
		return deptCode;
	}
	public String getDeptDate() {
		return deptDate;
	}
	public String getDeptDateTime() {
		return deptDateTime;
	}
	public String getDeptIataCode() {
		return deptIataCode;
	}
	public String getDeptShortName() {
		return deptShortName;
	}
	public String getDeptTime() {
		return deptTime;
	}
	public String getDeptTimePlan() {
		return deptTimePlan;
	}
	/**
	 * Like getArrWeather, hands out the stored object, not a copy.
	 */
	public DeptWeatherBean getDeptWeather() {
		return deptWeather;
	}
	public String getDisOfDeptTime() {
		return disOfDeptTime;
	}
	public String getFlightCategory() {
		return flightCategory;
	}
	public String getFlightCategoryDesc() {
		return flightCategoryDesc;
	}
	public String getFlightCompany() {
		return flightCompany;
	}
	public String getFlightDate() {
		return flightDate;
	}
	public String getFlightInfoId() {
		return flightInfoId;
	}
	public String getFlightNo() {
		return flightNo;
	}
	public String getIdentity() {
		return identity;
	}
	public String getIdentityStr() {
		return identityStr;
	}
	public String getStdFlightDate() {
		return stdFlightDate;
	}
	public String getTerminalArrive() {
		return terminalArrive;
	}
	public String getTerminalDepart() {
		return terminalDepart;
	}
	public void setArrAirportName(String arrAirportName) {
		this.arrAirportName = arrAirportName;
	}
	public void setArrCity(String arrCity) {
		this.arrCity = arrCity;
	}
	public void setArrCode(String arrCode) {
		this.arrCode = arrCode;
	}
	public void setArrDate(String arrDate) {
		this.arrDate = arrDate;
	}
	public void setArrDateTime(String arrDateTime) {
		this.arrDateTime = arrDateTime;
	}
	public void setArrIataCode(String arrIataCode) {
		this.arrIataCode = arrIataCode;
	}
	public void setArrShortName(String arrShortName) {
		this.arrShortName = arrShortName;
	}
	public void setArrTime(String arrTime) {
		this.arrTime = arrTime;
	}
	public void setArrTimePlan(String arrTimePlan) {
		this.arrTimePlan = arrTimePlan;
	}
	public void setArrWeather(ArrWeatherBean arrWeather) {
		this.arrWeather = arrWeather;
	}
	/**
	 * No this. is needed because the parameter baggageId differs from the field BaggageId in case.
	 */
	public void setBaggageId(String baggageId) {
		BaggageId = baggageId;
	}
	public void setBoardingGate(String boardingGate) {
		this.boardingGate = boardingGate;
	}
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}
	public void setCurrentStatusCode(String currentStatusCode) {
		this.currentStatusCode = currentStatusCode;
	}
	public void setDefaultAirport(String defaultAirport) {
		this.defaultAirport = defaultAirport;
	}
	public void setDeptAirportName(String deptAirportName) {
		this.deptAirportName = deptAirportName;
	}
	public void setDeptCity(String deptCity) {
		this.deptCity = deptCity;
	}
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}
	public void setDeptDate(String deptDate) {
		this.deptDate = deptDate;
	}
	public void setDeptDateTime(String deptDateTime) {
		this.deptDateTime = deptDateTime;
	}
	public void setDeptIataCode(String deptIataCode) {
		this.deptIataCode = deptIataCode;
	}
	public void setDeptShortName(String deptShortName) {
		this.deptShortName = deptShortName;
	}
	public void setDeptTime(String deptTime) {
		this.deptTime = deptTime;
	}
	public void setDeptTimePlan(String deptTimePlan) {
		this.deptTimePlan = deptTimePlan;
	}
	public void setDeptWeather(DeptWeatherBean deptWeather) {
		this.deptWeather = deptWeather;
	}
	public void setDisOfDeptTime(String disOfDeptTime) {
		this.disOfDeptTime = disOfDeptTime;
	}
	public void setFlightCategory(String flightCategory) {
		this.flightCategory = flightCategory;
	}
	public void setFlightCategoryDesc(String flightCategoryDesc) {
		this.flightCategoryDesc = flightCategoryDesc;
	}
	public void setFlightCompany(String flightCompany) {
		this.flightCompany = flightCompany;
	}
	public void setFlightDate(String flightDate) {
		this.flightDate = flightDate;
	}
	public void setFlightInfoId(String flightInfoId) {
		this.flightInfoId = flightInfoId;
	}
	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}
	public void setIdentity(String identity) {
		this.identity = identity;
	}
	public void setIdentityStr(String identityStr) {
		this.identityStr = identityStr;
	}
	public void setStdFlightDate(String stdFlightDate) {
		this.stdFlightDate = stdFlightDate;
	}
	public void setTerminalArrive(String terminalArrive) {
		this.terminalArrive = terminalArrive;
	}
	public void setTerminalDepart(String terminalDepart) {
		this.terminalDepart = terminalDepart;
	}

}
