/*
 * Manages the user's contact list in three calls: fetching the whole list, saving one contact, and
 * deleting one contact by its id.
 */
package com.lantavo.mvp.model;

import app.contract.ContactListService;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.SaveFriendResult;
import com.lantavo.mvp.model.result.UserFriendResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ContactListModel extends BaseModel implements ContactListService {

    @Override
    public Observable<UserFriendResult> getList() {
        return ApiClient.request("/VirtualCard-v7/userFriend/list")
                .execute(UserFriendResult.class);
    }
    
    /**
     * Sends id, name, phone and telCode together in one request and parses the reply as a
     * SaveFriendResult. The keys go out in a different order from the method's arguments.
     */
    public Observable<SaveFriendResult> saveFriend(String id, String telCode, String name, String phone) {
        return ApiClient.request("/VirtualCard-v7/userFriend/save")
                .param("id",id)
                .param("name",name)
                .param("phone",phone)
                .param("telCode",telCode)
                .execute(SaveFriendResult.class);
    }
    
    /**
     * Needs only the id and returns an untyped reply.
     */
    @Override
    public Observable<Object> deleteFriend(String id) {
        return ApiClient.request("/VirtualCard-v7/userFriend/delete")
                .param("id",id)
                .execute(Object.class);
    }
}
