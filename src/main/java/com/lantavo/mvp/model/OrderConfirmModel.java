/*
 * Submits and prices orders for several kinds of service: each method maps one params object onto
 * named request fields for a fixed endpoint and returns the reply as an Observable. No state is
 * kept between calls. The parking info and save calls share the orderNo and takeCarDate keys, and
 * the membership price and save calls share type and pointNum. Every reply is decoded as a plain
 * Object, leaving its parsing to the caller.
 */
package com.lantavo.mvp.model;

import app.contract.OrderConfirmService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.params.CIPOrderParams;
import com.lantavo.mvp.model.params.CarParkOrderParams;
import com.lantavo.mvp.model.params.DonateOrderParams;
import com.lantavo.mvp.model.params.MembershipOrderParams;
import com.lantavo.mvp.model.params.PointRechargeOrderParams;
import com.lantavo.mvp.model.params.VipcarOrderParams;
import com.lantavo.mvp.model.params.VvipOrderParams;

import io.reactivex.Observable;

import app.network2.ApiClient;

import app.util.StringUtil;

public class OrderConfirmModel extends BaseModel implements OrderConfirmService {

    /**
     * Airport code, chosen CIP item id and count are passed straight through from the params
     * without conversion.
     */
    @Override
    public Observable<Object> saveCIPOrder(CIPOrderParams params) {
        return ApiClient.request("/VirtualCard-v5/orderCip/save")
                .add("airportCode", params.getAirportCode())
                .add("cipId", params.getCipId())
                .add("num", params.getNumber())
                .asObservable(Object.class);
    }

    /**
     * Confirms a parking pick-up; the params' flight number is sent under the key backFlight
     * alongside orderNo and takeCarDate.
     */
    @Override
    public Observable<Object> saveParkingOrder(CarParkOrderParams params) {
        return ApiClient.request("/VirtualCard-v5/orderParking/takeCarSave")
                .add("orderNo", params.getOrderNo())
                .add("takeCarDate", params.getTakeDate())
                .add("backFlight", params.getFlightNo())
                .asObservable(Object.class);
    }

    /**
     * The service date from getServiceDate() is sent twice, under both serveDate and startTime.
     */
    @Override
    public Observable<Object> saveVvipOrder(VvipOrderParams params) {
        // getCar() is checked before each use, so when no car is chosen null is sent for both
        // limousineCode and carType instead of throwing.
        return ApiClient.request("/VirtualCard-v5/vvip/save")
                .add("vvipCode", params.getVvipCode())
                .add("limousineCode", params.getCar() == null ? null : params.getCar().getCode())
                .add("carType", params.getCar() == null ? null : params.getCar().getCarType())
                .add("areaCode", params.getAreaCode())
                .add("serveDate", params.getServiceDate())
                .add("lat", params.getLat())
                .add("lng", params.getLng())
                .add("serviceCodes", params.getServiceCodes())
                .add("num", params.getNumber())
                .add("flightNumber", params.getFlightNum())
                .add("address", params.getAddress())
                .add("addressDetail", params.getAddressDetail())
                .add("name", params.getName())
                .add("phone", params.getPhone())
                .add("telCode", params.getTelCode())
                .add("note", params.getNote())
                .add("carBoxNo", params.getCarBoxNo())
                .add("startTime", params.getServiceDate())
                .add("flightId", params.getFlightId())
                .asObservable(Object.class);
    }

    /**
     * Limousine booking; only personNum is converted, with + "", so 2 is sent as "2", and the
     * address name goes under the key address.
     */
    @Override
    public Observable<Object> saveVipcarOrder(VipcarOrderParams params) {
        return ApiClient.request("/VirtualCard-v6/limousine/save")
                .add("name", params.getName())
                .add("phone", params.getPhone())
                .add("telCode", params.getTelCode())
                .add("personNum", params.getPersonNum() + "")
                .add("flightNumber", params.getFlightNum())
                .add("address", params.getAddressName())
                .add("addressDetail", params.getAddressDetail())
                .add("note", params.getNote())
                .add("suppilerChoose", params.getSuppilerChoose())
                .add("smsType", params.getSmsType())
                .asObservable(Object.class);
    }

    /**
     * Price query before ordering: sends the same type and pointNum fields as saveMembershipOrder,
     * without any card-holder details.
     */
    @Override
    public Observable<Object> getMembershipPrice(MembershipOrderParams params) {
        return ApiClient.request("/VirtualCard-v6/membership/cost")
                .add("type", params.getType())
                .add("pointNum", params.getPointNum() + "")
                .asObservable(Object.class);
    }

    /**
     * Extends the price request with the card holder's name, phone, telephone code and the
     * isactivate value.
     */
    @Override
    public Observable<Object> saveMembershipOrder(MembershipOrderParams params) {
        return ApiClient.request("/VirtualCard-v6/membership/save")
                .add("type", params.getType())
                .add("pointNum", params.getPointNum() + "")
                .add("cardUserName", params.getCardUserName())
                .add("cardUserPhone", params.getCardUserPhone())
                .add("cardTelCode", params.getCardTelCode())
                .add("isactivate", params.getIsactivate())
                .asObservable(Object.class);
    }

    /**
     * Looks up pick-up details for a parking order using the same orderNo and takeCarDate keys as
     * saveParkingOrder, without backFlight.
     */
    @Override
    public Observable<Object> getGetCarInfo(CarParkOrderParams params) {
        return ApiClient.request("/VirtualCard-v5/orderParking/takeCar")
                .add("orderNo", params.getOrderNo())
                .add("takeCarDate", params.getTakeDate())
                .asObservable(Object.class);
    }

    /**
     * The endpoint depends on the dragoncode: when StringUtil.isEmpty reports it empty the v2
     * buyCardToFriend path is used, otherwise buyCard/buyCardToFriend; dragoncode is still added
     * in both cases.
     */
    @Override
    public Observable<Object> saveDonateOrder(DonateOrderParams params) {
        return ApiClient.request(StringUtil.isEmpty(params.getDragoncode())?
                "/VirtualCard-v8/buyCard/v2/buyCardToFriend"
                : "/VirtualCard-v8/buyCard/buyCardToFriend")
                .add("point", params.getPoint() + "")
                .add("name", params.getName())
                .add("phone", params.getPhone())
                .add("telCode", params.getTelCode())
                .add("smsType", params.getSmsType())
                .add("dragoncode", params.getDragoncode())
                .asObservable(Object.class);
    }

    /**
     * point is converted with + "", so 500 is sent as "500"; dragoncode is passed through
     * unchanged.
     */
    @Override
    public Observable<Object> savePointRechargeOrder(PointRechargeOrderParams params) {
        return ApiClient.request("/VirtualCard-v7/order/chargePoint")
                .add("point", params.getPoint() + "")
                .add("dragoncode", params.getDragoncode())
                .asObservable(Object.class);
    }

    /**
     * Adds nothing to BaseModel's teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
