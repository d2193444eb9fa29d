/*
 * Builds a request that saves a contact's id, name, phone and telephone code to the userFriend
 * save endpoint and returns it as an Observable of an untyped result.
 */
package com.lantavo.mvp.model;

import app.network2.ApiRequestBuilder;
import com.lantavo.mvp.contract.ContactEditContract;
import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

public class ContactEditModel extends BaseModel implements ContactEditContract.ContactEditModelApi {

    @Override
    public Observable<Object> saveFriend(String id, String name, String phone, String telcode) {
        // The telcode argument is sent under the key "telCode".
        return ApiRequestBuilder.create("/VirtualCard-v7/userFriend/save")
                .params("id", id)
                .params("name", name)
                .params("phone", phone)
                .params("telCode", telcode)
                .execute(Object.class);
    }
}
