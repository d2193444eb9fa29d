/*
 * Requests the QR code for a given card code, sent under the key dragoncode, with the reply
 * decoded as a String rather than a result bean.
 */
package com.lantavo.mvp.model;

import app.contract.QRCodeModel2;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class QRCodeModel extends BaseModel implements QRCodeModel2 {

    @Override
    public Observable<String> updateQRCode(String dragonCode) {
        return ApiClient.request("/VirtualCard-v6/dragoncard/getCardQrcode")
                .add("dragoncode", dragonCode)
                .asObservable(String.class);
    }
}
