/*
 * Supports a feedback form. It loads the categories to choose from, then posts an advice entry
 * with optional images as a request that carries files.
 */
package com.lantavo.mvp.model;

import app.contract.AdviseModel;

import com.lantavo.arms.http.request.BaseBodyRequest;
import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.CategoryResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

import java.io.File;
import java.util.List;

public class UserFeedbackModel extends BaseModel implements AdviseModel {

    @Override
    public Observable<CategoryResult> getCategory() {
        return ApiClient.create("/VirtualCard-v6/question/category")
                .execute(CategoryResult.class);
    }

    @Override
    public Observable<Object> addAdvise(String subject, String description, List<File> images) {
        // subject and description go out as type and content. Each file in images is attached
        // under image, and PART is selected as the upload type, as in the other file-sending calls
        // here.
        return ApiClient.create("/VirtualCard-v6/question/addAdvise")
                .addParam("type", subject)
                .addParam("content", description)
                .addFiles("image", images, null)
                .setUploadType(BaseBodyRequest.UploadType.PART)
                .execute(Object.class);
    }
}
