/*
 * Gathers a valet parking booking before it is sent: where, whose car, when, which flight and
 * which extras. All values are strings, so dates and codes keep whatever form the caller gives,
 * and the class checks nothing. Unlike the order params it does not implement Serializable.
 */
package com.lantavo.mvp.model.params;

/**
 * A valet parking booking: the car park and airport, the owner and the car, the time the car is
 * handed over (parkDate, "yyyy-MM-dd HH:mm"), the departing flight, the extra services
 * (itemCode) and the terminal where the car is handed over.
 */
public class CarParkParams {

    /**
     * airportId, airportCode and airportName are stored separately and are never kept in step by
     * this class.
     */
    private String airportId;
    private String airportCode;
    private String airportName;
    /**
     * parkId and parkCode are likewise separate strings with nothing linking them.
     */
    private String parkId;
    private String parkCode;
    private String userName;
    /**
     * Stored as given; no phone format rule is applied.
     */
    private String userPhone;
    private String plateNumber;
    private String startFlight;
    /**
     * Uses "yyyy-MM-dd HH:mm", a different form from CarParkOrderParams.takeDate's yyyyMMddHHmm.
     * Values cannot be copied between the two without reformatting.
     */
    private String parkDate;
    private String itemCode; // the codes of the chosen extra services
    private String remark;
    /**
     * terminalName and terminalCode are set separately, so a caller changing the terminal must
     * update both.
     */
    private String terminalName;
    private String terminalCode;
    private String costId;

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

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkCode() {
        return parkCode;
    }

    public void setParkCode(String parkCode) {
        this.parkCode = parkCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getStartFlight() {
        return startFlight;
    }

    public void setStartFlight(String startFlight) {
        this.startFlight = startFlight;
    }

    public String getParkDate() {
        return parkDate;
    }

    public void setParkDate(String parkDate) {
        this.parkDate = parkDate;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getTerminalCode() {
        return terminalCode;
    }

    public void setTerminalCode(String terminalCode) {
        this.terminalCode = terminalCode;
    }

    public String getCostId() {
        return costId;
    }

    public void setCostId(String costId) {
        this.costId = costId;
    }

}
