/*
 * Posts a share built from a ShareAddBean as one request that carries both fields and files, and
 * asks whether sharing is allowed for a code. Both methods return Observable<Object>, which leaves
 * the caller to interpret the untyped response.
 */
package com.lantavo.mvp.model;

import app.contract.ShareAddModel2;

import com.lantavo.arms.http.request.BaseBodyRequest;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.bean.ShareAddBean;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class ShareAddModel extends BaseModel implements ShareAddModel2 {
    @Override
    public Observable<Object> addShare(ShareAddBean bean) {
        // Each bean value goes out under a parameter of the same name. The image, video and
        // thumbnail lists are attached as files, and PART is selected as the upload type, as in
        // the other file-sending calls here.
        return ApiClient.create("/VirtualCard-v7/share/save")
                .addParam("score", bean.getScore())
                .addParam("code", bean.getCode())
                .addParam("codeType", bean.getCodeType())
                .addParam("recommend", bean.getRecommend())
                .addParam("avgExpense", bean.getAvgExpense())
                .addParam("contextStr", bean.getContextStr())
                .addFiles("image", bean.getImage(), null)
                .addFiles("video", bean.getVideo(), null)
                .addFiles("videoThumbImg", bean.getVideoThumbImg(), null)
                .addParam("labels", bean.getLabels())
                .addParam("detailScore", bean.getDetailScore())
                .setUploadType(BaseBodyRequest.UploadType.PART)
                .execute(Object.class);
    }

    @Override
    public Observable<Object> hasAllow(String code) {
        return ApiClient.create("/VirtualCard-v7/share/allow")
                .addParam("code", code)
                .execute(Object.class);
    }
}
