/*
 * Collects what a VIP car transfer order needs: the place and time of service, the car and its
 * price list, the contact, the passenger count and the chosen provider, plus two flags about
 * saving the address and contact. It is a Serializable plain holder on top of BaseOrderParams, so
 * each value is only stored and returned as set. setPriceList stores the caller's list reference
 * itself, so later changes to that list show through getPriceList.
 */
package com.lantavo.mvp.model.params;

import com.lantavo.mvp.model.bean.PriceListBean;

import java.io.Serializable;
import java.util.List;

/**
 * A VIP car (airport or station transfer) order. type: 0 airport pickup, 1 airport drop-off,
 * 2 station pickup, 3 station drop-off.
 */
public class VipcarOrderParams extends BaseOrderParams implements Serializable {

    /**
     * Writing out an instance also writes priceList, so the list and its PriceListBean entries
     * must be serializable or serialization fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 when never set, which equals the explicit airport pickup code, so an unset
     * type cannot be told apart from a chosen pickup.
     */
    private int type;
    private String airportCode;
    private String airportName;
    private String cityName;
    private String serviceDate;
    private String addressName;
    private String addressDetail;
    private String flightNum;
    private String carTypeDisp;
    private int litmit; // the most passengers the car takes
    private List<PriceListBean> priceList;
    private String name;
    private String phone;
    private String telCode;
    /**
     * Not compared with litmit in this class, so a count of 5 with a limit of 4 is stored as is.
     */
    private int personNum;
    private String note;
    private String suppilerChoose; // the chosen car provider
    /**
     * Set separately from suppilerChoose; nothing keeps the two in step.
     */
    private String suppilerChooseLabel;
    /**
     * Both flags default to false when never set.
     */
    private boolean saveAddress;
    private boolean saveContact;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public String getCarTypeDisp() {
        return carTypeDisp;
    }

    public void setCarTypeDisp(String carTypeDisp) {
        this.carTypeDisp = carTypeDisp;
    }

    public int getLitmit() {
        return litmit;
    }

    public void setLitmit(int litmit) {
        this.litmit = litmit;
    }

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSuppilerChoose() {
        return suppilerChoose;
    }

    public void setSuppilerChoose(String suppilerChoose) {
        this.suppilerChoose = suppilerChoose;
    }

    public void setSuppilerChooseLabel(String suppilerChooseLabel) {
        this.suppilerChooseLabel = suppilerChooseLabel;
    }

    public void setSaveAddress(boolean saveAddress) {
        this.saveAddress = saveAddress;
    }

    public boolean isSaveContact() {
        return saveContact;
    }

    public void setSaveContact(boolean saveContact) {
        this.saveContact = saveContact;
    }

}
