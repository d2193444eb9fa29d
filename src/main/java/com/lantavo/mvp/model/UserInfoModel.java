/*
 * Backs profile editing: reading the profile, uploading a head image, saving the profile fields,
 * and a check-then-change pair for the user name. getUserInfo returns the raw String body, while
 * the other calls return untyped or typed results.
 */
package com.lantavo.mvp.model;

import app.contract.UserInfoModel2;

import com.lantavo.arms.http.request.BaseBodyRequest;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.UserInfoBean;
import com.lantavo.mvp.model.result.UpdateItemResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

import app.network2.ApiClient;

public class UserInfoModel extends BaseModel implements UserInfoModel2 {
    @Override
    public Observable<String> getUserInfo() {
        // The profile arrives as an unparsed String, and the caller turns it into a bean.
        return ApiClient.create("/VirtualCard-v6/user/getUserInfo")
                .execute(String.class);
    }

    @Override
    public Observable<Object> saveHeadImg(List<File> file) {
        // The list is sent as image parts; PART is selected as in the other uploads here.
        return ApiClient.create("/VirtualCard-v6/user/saveHeadImg")
                .addFiles("image", file, null)
                .setUploadType(BaseBodyRequest.UploadType.PART)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> updateUserInfo(UserInfoBean bean) {
        // All eight bean fields go out in one request, each under the name of its getter, whether
        // or not it changed.
        return ApiClient.create("/VirtualCard-v6/user/updateUserInfo")
                .addParam("username", bean.getUsername())
                .addParam("sex", bean.getSex())
                .addParam("birthday", bean.getBirthday())
                .addParam("email", bean.getEmail())
                .addParam("address", bean.getAddress())
                .addParam("internationalAddress", bean.getInternationalAddress())
                .addParam("travelFrequency", bean.getTravelFrequency())
                .addParam("education", bean.getEducation())
                .execute(Object.class);
    }

    @Override
    public Observable<Object> checkUpdateUserName() {
        // Takes no arguments. Its untyped response sits alongside updateUserName.
        return ApiClient.create("/VirtualCard-v8/user/checkUpdateUserName")
                .execute(Object.class);
    }

    @Override
    public Observable<Object> updateUserName(String newName) {
        // Uses the same path as UserCardUseModel.setUserName, but sends only newName and no
        // dragoncode.
        return ApiClient.create("/VirtualCard-v8/user/updateUserName")
                .addParam("newName", newName)
                .execute(Object.class);
    }

    @Override
    public Observable<UpdateItemResult> getUpdateItem() {
        return ApiClient.create("/VirtualCard-v6/user/updateItem")
                .execute(UpdateItemResult.class);
    }
}
