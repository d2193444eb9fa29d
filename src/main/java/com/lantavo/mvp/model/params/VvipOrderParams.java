/*
 * Gathers the values of one VVIP service order: airport, service and car choices, batch fees,
 * other services, city, schedule, flight, contact details, pick-up and drop-off places and
 * coordinates. It extends BaseOrderParams and is Serializable with a fixed serialVersionUID. Apart
 * from getPhone, every accessor is a plain get/set pair that stores and returns values as given,
 * with no validation. getPhone trims the stored value and writes it back, and toString prints a
 * subset of fields. Numbers, dates, codes and coordinates are all kept as strings, except
 * limitNumber (an int) and saveContact (a boolean).
 */
package com.lantavo.mvp.model.params;

import com.lantavo.mvp.model.bean.CarTypeBean;

import java.io.Serializable;

import app.util.StringUtil;

/**
 * VVIP 下单参数
 * */
public class VvipOrderParams extends BaseOrderParams implements Serializable {
    /**
     * Fixed at 1, so Java serialization keeps accepting previously written copies after fields are
     * added; fields missing from an old copy come back as null, 0 or false.
     */
    private static final long serialVersionUID = 1L;

    private String airportId;           //机场ID
    private String airportCode;         //机场code
    private String type;                //服务类型

    private String abroadType;     //出入境类型
    private String vvipId;         //服务ID
    private String vvipCode;       //服务编号
    private String vvipName;  //服务车型
    private String vvipNameDes;           //服务车型描述
    private String vvipDes;        //服务描述
    private String vvipLimitTime;  //服务时限
    private String vvipPriceDes;          //服务费描述

    private String batchMoney;        //批次费用
    private String batchMoneyDesc;    //批次费用描述
    private String carTypeDesc;       //车型描述

    private String areaType;       //车型类型
    /**
     * Held by reference to a CarTypeBean. Serializing this object while car is non-null succeeds
     * only if CarTypeBean is itself Serializable, otherwise Java throws NotSerializableException.
     */
    private CarTypeBean car;       //车型信息
    private String carLimitTime;   //车型时限

    /**
     * Starts at 0 explicitly, which is also the int default, so an unset limit and a limit of 0
     * look the same.
     */
    private int limitNumber = 0;        //限制人数

    private String otherServiceCodes;   //其他服务编号
    private String otherServiceNames;   //其他服务名称
    private String otherServiceClazz;   //其他服务类别
    private String cityName;            //城市名称
    private String serviceType;       //接送类型
    private String serviceTypeId;    //送取类型
    private String serviceDate;
    private String flightNum;
    private String flightId;          //航班ID
    private String name;              //联系人
    private String phone;             //电话
    /**
     * Quantity is kept as a String, so any arithmetic on it needs parsing by the caller, and
     * non-numeric text is accepted.
     */
    private String number;            //数量
    private String note;              //备注
    /**
     * Defaults to false, so the contact is not flagged for saving unless setSaveContact(true) is
     * called.
     */
    private boolean saveContact;      //保存联系人
    private String journeyDate;

    //接送地点
    private String startPlace;
    /**
     * Pairs with startPlace under the comment above; both are free-text strings with no format
     * enforced here.
     */
    private String endPlace;
    /**
     * The fields from here down carry no inline notes. Like the rest they are plain strings, and
     * several of them, address through lat apart from serviceCodes and airportName, are left out
     * of toString.
     */
    private String serviceCodes;
    private String airportName;
    private String address;
    private String addressDetail;
    private String carBoxNo;
    private String mode;
    private String telCode;
    private String areaCode;
    private String cityCode;
    private String airportType;
    private String airportShortName;
    /**
     * Longitude and latitude are stored as strings, so they are never range-checked or parsed
     * here; a value like "abc" is accepted unchanged.
     */
    private String lng;
    private String lat;

    public String getAbroadType() {
        return abroadType;
    }

    public void setAbroadType(String abroadType) {
        this.abroadType = abroadType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
    }

    public String getAirportId() {
        return airportId;
    }

    public void setAirportId(String airportId) {
        this.airportId = airportId;
    }

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getFlightId() {
        return flightId;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Normalises on read: when StringUtil.isEmpty reports the stored phone as non-empty, the
     * trimmed value is written back to the field before it is returned, so the getter has a side
     * effect.
     */
    public String getPhone() {
        if (!StringUtil.isEmpty(phone)) {
            // Writing back means later reads, and toString after this call, see the trimmed form,
            // e.g. " 123 " becomes "123". Before the first getPhone call, toString still shows the
            // untrimmed text.
            this.phone = this.phone.trim();
        }
        return phone;
    }

    /**
     * Stores the value untouched, including surrounding spaces; trimming happens only in getPhone.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStartPlace() {
        return startPlace;
    }

    public void setStartPlace(String startPlace) {
        this.startPlace = startPlace;
    }

    public String getEndPlace() {
        return endPlace;
    }

    public void setEndPlace(String endPlace) {
        this.endPlace = endPlace;
    }

    public String getJourneyDate() {
        return journeyDate;
    }

    public void setJourneyDate(String journeyDate) {
        this.journeyDate = journeyDate;
    }

    /**
     * Uses the is prefix for the boolean, so property-based mapping exposes it as saveContact.
     */
    public boolean isSaveContact() {
        return saveContact;
    }

    public void setSaveContact(boolean saveContact) {
        this.saveContact = saveContact;
    }

    public String getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(String serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceCodes() {
        return serviceCodes;
    }

    public void setServiceCodes(String serviceCodes) {
        this.serviceCodes = serviceCodes;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getServiceTypeId() {
        return serviceTypeId;
    }

    public void setServiceTypeId(String serviceTypeId) {
        this.serviceTypeId = serviceTypeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVvipCode() {
        return vvipCode;
    }

    public void setVvipCode(String vvipCode) {
        this.vvipCode = vvipCode;
    }

    public String getVvipDes() {
        return vvipDes;
    }

    public void setVvipDes(String vvipDes) {
        this.vvipDes = vvipDes;
    }

    public String getVvipId() {
        return vvipId;
    }

    public void setVvipId(String vvipId) {
        this.vvipId = vvipId;
    }

    public String getVvipName() {
        return vvipName;
    }

    public void setVvipName(String vvipName) {
        this.vvipName = vvipName;
    }

    public String getTelCode() {
        return telCode;
    }

    public void setTelCode(String telCode) {
        this.telCode = telCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAirportType() {
        return airportType;
    }

    public void setAirportType(String airportType) {
        this.airportType = airportType;
    }

    public String getOtherServiceCodes() {
        return otherServiceCodes;
    }

    public void setOtherServiceCodes(String otherServiceCodes) {
        this.otherServiceCodes = otherServiceCodes;
    }

    public String getCarLimitTime() {
        return carLimitTime;
    }

    public void setCarLimitTime(String carLimitTime) {
        this.carLimitTime = carLimitTime;
    }

    public String getFlightNum() {
        return flightNum;
    }

    public void setFlightNum(String flightNum) {
        this.flightNum = flightNum;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAirportShortName() {
        return airportShortName;
    }

    public void setAirportShortName(String airportShortName) {
        this.airportShortName = airportShortName;
    }

    public String getOtherServiceNames() {
        return otherServiceNames;
    }

    public void setOtherServiceNames(String otherServiceNames) {
        this.otherServiceNames = otherServiceNames;
    }

    public String getBatchMoney() {
        return batchMoney;
    }

    public void setBatchMoney(String batchMoney) {
        this.batchMoney = batchMoney;
    }

    public String getCarTypeDesc() {
        return carTypeDesc;
    }

    public void setCarTypeDesc(String carTypeDesc) {
        this.carTypeDesc = carTypeDesc;
    }

    public String getOtherServiceClazz() {
        return otherServiceClazz;
    }

    public void setOtherServiceClazz(String otherServiceClazz) {
        this.otherServiceClazz = otherServiceClazz;
    }

    public String getVvipPriceDes() {
        return vvipPriceDes;
    }

    public void setVvipPriceDes(String vvipPriceDes) {
        this.vvipPriceDes = vvipPriceDes;
    }

    /**
     * Returns the stored CarTypeBean reference itself, so changes made through it show up in this
     * object.
     */
    public CarTypeBean getCar() {
        return car;
    }

    public void setCar(CarTypeBean car) {
        this.car = car;
    }

    public String getBatchMoneyDesc() {
        return batchMoneyDesc;
    }

    public void setBatchMoneyDesc(String batchMoneyDesc) {
        this.batchMoneyDesc = batchMoneyDesc;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCarBoxNo() {
        return carBoxNo;
    }

    public void setCarBoxNo(String carBoxNo) {
        this.carBoxNo = carBoxNo;
    }

    public String getVvipLimitTime() {
        return vvipLimitTime;
    }

    public void setVvipLimitTime(String vvipLimitTime) {
        this.vvipLimitTime = vvipLimitTime;
    }

    /**
     * Stores the description as given. The matching getter follows instead of preceding it, which
     * has no effect on behaviour.
     */
    public void setVvipNameDes(String vvipNameDes) {
        this.vvipNameDes = vvipNameDes;
    }

    public String getVvipNameDes() {
        return vvipNameDes;
    }

    /**
     * Returns the int limit, 0 unless set.
     */
    public int getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    @Override
    public String toString() {
        // Builds a one-line dump labelled VvipInfo rather than with the class name. Most strings
        // are quoted with single quotes; mode, abroadType, limitNumber, saveContact and car are
        // printed bare, and car uses CarTypeBean's own toString. Fields from BaseOrderParams, plus
        // address, addressDetail, carBoxNo, telCode, areaCode, cityCode, airportType,
        // airportShortName, lng and lat, are not printed. The phone field is read directly, so it
        // shows trimmed only if getPhone ran before.
        return "VvipInfo{" +
                "airportId='" + airportId + '\'' +
                ", airportCode='" + airportCode + '\'' +
                ", type='" + type + '\'' +
                ", mode=" + mode +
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
                ", flightNum='" + flightNum + '\'' +
                ", flightId='" + flightId + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", number='" + number + '\'' +
                ", note='" + note + '\'' +
                ", saveContact=" + saveContact +
                ", journeyDate='" + journeyDate + '\'' +
                ", startPlace='" + startPlace + '\'' +
                ", endPlace='" + endPlace + '\'' +
                ", serviceCodes='" + serviceCodes + '\'' +
                ", airportName='" + airportName + '\'' +
                ", car=" + car +
                '}';
    }
}
