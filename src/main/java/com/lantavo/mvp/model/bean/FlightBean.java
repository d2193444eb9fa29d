/*
 * Carries the details of one flight as a plain Serializable data holder: departure and arrival
 * places, codes and terminals, carrier and flight number, date and time strings, status, category
 * and several identifiers. Each has a get/set pair. No method computes or checks anything: every
 * getter returns the field as stored and every setter overwrites it, so values must arrive already
 * formatted by whoever fills the object. Every field is a String except focused and id, which are
 * ints and read 0 until set. No serialVersionUID is declared, so Java derives one from the class
 * structure, and adding, removing or retyping fields changes it.
 */
package com.lantavo.mvp.model.bean;

import java.io.Serializable;

public class FlightBean implements Serializable{

    /**
     * Departure-side fields come first. The arrival block below repeats the same six kinds of
     * value in the same order with an arr prefix, so a new per-end field should be added to both
     * blocks.
     */
    private String deptCity;
    private String deptAirportName;
    private String deptShortName;
    private String deptFullName;
    private String deptCode;
    private String deptIataCode;
    /**
     * Arrival-side counterparts of the departure fields above, kept in the same order.
     */
    private String arrCity;
    private String arrAirportName;
    private String arrShortName;
    private String arrFullName;
    private String arrCode;
    private String arrIataCode;
    private String flightCompany;
    private String flightNo;
    /**
     * Times and dates are stored as free-form strings and never parsed here. Ordering or comparing
     * flights by time needs parsing elsewhere, and an unexpected format passes through unchanged.
     */
    private String deptTime;
    private String arrTime;
    private String deptDate;
    private String flightDate;
    private String stdFlightDate;
    private String arrDate;
    private String arrDateTime;
    private String deptDateTime;
    private String terminalDepart;
    private String terminalArrive;
    private String boardingGate;
    private String currentStatus;
    private String currentStatusCode;
    private String timeType;
    /**
     * Kept as a String like the other time values, so any numeric difference it carries has to be
     * parsed by the reader.
     */
    private String disOfDeptTime;
    private String identity;
    private String flightCategory;
    private String flightCategoryDesc;
    private String defaultAirport;
    /**
     * Unlike every other field this name starts with a capital letter. The accessors are still
     * getBaggageId and setBaggageId, so property-based mapping sees baggageId while field-based
     * mapping sees BaggageId.
     */
    private String BaggageId;
    private String flightInfoId;
    private String flightId;
    /**
     * Defaults to 0 when never set. Its accessors are named getFocusd and setFocusd, so
     * property-based mapping exposes it as focusd even though the field is focused.
     */
    private int focused;
    private String focusDesc;
    private String remarks;
    private String identityStr;
    /**
     * A primitive int, so an object whose id was never assigned reads 0 and can't be told apart
     * from a real id of 0.
     */
    private int id;

    /**
     * Returns the primitive id as stored; 0 if the setter was never called.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeptCity() {
        return deptCity;
    }

    public void setDeptCity(String deptCity) {
        this.deptCity = deptCity;
    }

    public String getDeptAirportName() {
        return deptAirportName;
    }

    public void setDeptAirportName(String deptAirportName) {
        this.deptAirportName = deptAirportName;
    }

    public String getDeptShortName() {
        return deptShortName;
    }

    public void setDeptShortName(String deptShortName) {
        this.deptShortName = deptShortName;
    }

    public String getDeptFullName() {
        return deptFullName;
    }

    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptIataCode() {
        return deptIataCode;
    }

    public void setDeptIataCode(String deptIataCode) {
        this.deptIataCode = deptIataCode;
    }

    public String getArrCity() {
        return arrCity;
    }

    public void setArrCity(String arrCity) {
        this.arrCity = arrCity;
    }

    public String getArrAirportName() {
        return arrAirportName;
    }

    public void setArrAirportName(String arrAirportName) {
        this.arrAirportName = arrAirportName;
    }

    public String getArrShortName() {
        return arrShortName;
    }

    public void setArrShortName(String arrShortName) {
        this.arrShortName = arrShortName;
    }

    public String getArrFullName() {
        return arrFullName;
    }

    public void setArrFullName(String arrFullName) {
        this.arrFullName = arrFullName;
    }

    public String getArrCode() {
        return arrCode;
    }

    public void setArrCode(String arrCode) {
        this.arrCode = arrCode;
    }

    public String getArrIataCode() {
        return arrIataCode;
    }

    public void setArrIataCode(String arrIataCode) {
        this.arrIataCode = arrIataCode;
    }

    public String getFlightCompany() {
        return flightCompany;
    }

    public void setFlightCompany(String flightCompany) {
        this.flightCompany = flightCompany;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public void setFlightNo(String flightNo) {
        this.flightNo = flightNo;
    }

    public String getDeptTime() {
        return deptTime;
    }

    public void setDeptTime(String deptTime) {
        this.deptTime = deptTime;
    }

    public String getArrTime() {
        return arrTime;
    }

    public void setArrTime(String arrTime) {
        this.arrTime = arrTime;
    }

    public String getDeptDate() {
        return deptDate;
    }

    public void setDeptDate(String deptDate) {
        this.deptDate = deptDate;
    }

    public String getFlightDate() {
        return flightDate;
    }

    public void setFlightDate(String flightDate) {
        this.flightDate = flightDate;
    }

    public String getStdFlightDate() {
        return stdFlightDate;
    }

    public void setStdFlightDate(String stdFlightDate) {
        this.stdFlightDate = stdFlightDate;
    }

    public String getArrDate() {
        return arrDate;
    }

    public void setArrDate(String arrDate) {
        this.arrDate = arrDate;
    }

    public String getArrDateTime() {
        return arrDateTime;
    }

    public void setArrDateTime(String arrDateTime) {
        this.arrDateTime = arrDateTime;
    }

    public String getDeptDateTime() {
        return deptDateTime;
    }

    public void setDeptDateTime(String deptDateTime) {
        this.deptDateTime = deptDateTime;
    }

    /**
     * Terminal values are plain strings; a flight without a known terminal simply holds null until
     * set.
     */
    public String getTerminalDepart() {
        return terminalDepart;
    }

    public void setTerminalDepart(String terminalDepart) {
        this.terminalDepart = terminalDepart;
    }

    public String getTerminalArrive() {
        return terminalArrive;
    }

    public void setTerminalArrive(String terminalArrive) {
        this.terminalArrive = terminalArrive;
    }

    public String getBoardingGate() {
        return boardingGate;
    }

    public void setBoardingGate(String boardingGate) {
        this.boardingGate = boardingGate;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    /**
     * currentStatus and currentStatusCode are set independently, so nothing here keeps the text
     * and the code in step when only one is updated.
     */
    public String getCurrentStatusCode() {
        return currentStatusCode;
    }

    public void setCurrentStatusCode(String currentStatusCode) {
        this.currentStatusCode = currentStatusCode;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getDisOfDeptTime() {
        return disOfDeptTime;
    }

    public void setDisOfDeptTime(String disOfDeptTime) {
        this.disOfDeptTime = disOfDeptTime;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getFlightCategory() {
        return flightCategory;
    }

    public void setFlightCategory(String flightCategory) {
        this.flightCategory = flightCategory;
    }

    public String getFlightCategoryDesc() {
        return flightCategoryDesc;
    }

    public void setFlightCategoryDesc(String flightCategoryDesc) {
        this.flightCategoryDesc = flightCategoryDesc;
    }

    public String getDefaultAirport() {
        return defaultAirport;
    }

    public void setDefaultAirport(String defaultAirport) {
        this.defaultAirport = defaultAirport;
    }

    public String getBaggageId() {
        return BaggageId;
    }

    /**
     * The parameter shadows the capitalised field name, which is why the assignment needs the
     * explicit this qualifier.
     */
    public void setBaggageId(String BaggageId) {
        this.BaggageId = BaggageId;
    }

    public String getFlightInfoId() {
        return flightInfoId;
    }

    public void setFlightInfoId(String flightInfoId) {
        this.flightInfoId = flightInfoId;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    /**
     * Reads the focused field. Any code or mapping that looks for getFocused will not find it,
     * because only this misspelled pair exists.
     */
    public int getFocusd() {
        return focused;
    }

    /**
     * Writes any int as given. No range is enforced, so callers decide which values are
     * meaningful.
     */
    public void setFocusd(int focusd) {
        this.focused = focusd;
    }

    public String getFocusDesc() {
        return focusDesc;
    }

    public void setFocusDesc(String focusDesc) {
        this.focusDesc = focusDesc;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * identityStr is stored apart from identity, and setting one never updates the other.
     */
    public String getIdentityStr() {
        return identityStr;
    }

    public void setIdentityStr(String identityStr) {
        this.identityStr = identityStr;
    }
}
