/*
 * Holds one flight's departure and arrival details (airport names, cities, codes, dates, times,
 * terminals) along with its number, carrier, status, gate, category and identity fields. Every
 * field except flightAction is a String, and each has a matching getter and setter that only read
 * or assign it, with no parsing, checks or defaults, so a field stays null until its setter runs.
 * Related values such as a date, a time and a combined date-time are stored side by side and are
 * never derived from one another.
 */
package com.lantavo.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM derives one from the class shape;
 * adding, removing or retyping a field makes copies serialized before the change fail to read back
 * with InvalidClassException.
 */
public class FlightAttentionBean implements Serializable {

    private String arrAirportName;
    private String arrCity;
    private String arrCode;
    /**
     * arrDate, arrTime and arrDateTime are set independently; setting one leaves the others as
     * they were, so callers keep them consistent.
     */
    private String arrDate;
    private String arrDateTime;
    private String arrIataCode;
    private String arrShortName;
    private String arrTime;
    /**
     * Named with a capital B, unlike its accessors: a serializer that reads fields directly sees
     * the key BaggageId, while one that goes through getBaggageId and setBaggageId sees baggageId.
     */
    private String BaggageId;
    private String boardingGate;
    /**
     * currentStatus and currentStatusCode are separate values; neither setter updates the other.
     */
    private String currentStatus;
    private String currentStatusCode;
    private String deptAirportName;
    private String deptCity;
    private String deptCode;
    private String deptDate;
    /**
     * deptDateTime follows the same rule as arrDateTime: it is not built from deptDate and
     * deptTime.
     */
    private String deptDateTime;
    private String deptIataCode;
    private String deptShortName;
    private String deptTime;
    /**
     * The only field not typed String; whatever object is set comes back unchanged, and
     * serializing this bean fails with NotSerializableException if that object isn't Serializable.
     */
    private Object flightAction;
    private String flightCategory;
    private String flightCategoryDesc;
    private String flightCompany;
    /**
     * flightDate and stdFlightDate are stored separately and neither is computed from the other.
     */
    private String flightDate;
    private String flightInfoId;
    private String flightNo;
    /**
     * identity and identityStr are likewise independent strings.
     */
    private String identity;
    private String identityStr;
    private String stdFlightDate;
    private String terminalArrive;
    private String terminalDepart;
    private String timeType;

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

    /**
     * Returns Object, so callers must cast to the type they stored; a wrong cast throws
     * ClassCastException at the call site.
     */
    public Object getFlightAction() {
        return flightAction;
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

    public String getTimeType() {
        return timeType;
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

    /**
     * Assigns without this. because the parameter name differs from the field in case, so there is
     * no shadowing.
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

    /**
     * Accepts any object or null without checks; see the field note on serialization.
     */
    public void setFlightAction(Object flightAction) {
        this.flightAction = flightAction;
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

    /**
     * As with every setter in this class, null and empty strings are stored as given.
     */
    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }
}
