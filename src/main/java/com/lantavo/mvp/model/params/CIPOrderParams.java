/*
 * Extends BaseOrderParams with the airport and the chosen CIP product. One object therefore
 * carries the shared price and SMS fields together with the CIP details. Repeating implements
 * Serializable changes nothing, since the parent already has it.
 */
package com.lantavo.mvp.model.params;

import java.io.Serializable;

/**
 * A CIP (fast security check) order.
 */
public class CIPOrderParams extends BaseOrderParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private String airportCode;
    private String airportName;
    private String cipId;
    private String cipCode;
    /**
     * Kept as text, so it must be parsed before any arithmetic. Nothing here checks that it is a
     * positive count.
     */
    private String number; // the number of persons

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

    public String getCipId() {
        return cipId;
    }

    public void setCipId(String cipId) {
        this.cipId = cipId;
    }

    public String getCipCode() {
        return cipCode;
    }

    public void setCipCode(String cipCode) {
        this.cipCode = cipCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

}
