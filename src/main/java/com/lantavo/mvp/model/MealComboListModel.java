/*
 * Fetches the meal combo list for a lounge code as one Observable request.
 */
package com.lantavo.mvp.model;

import app.contract.MealComboModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.MealComboListResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MealComboListModel extends BaseModel
implements MealComboModel{

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The code is sent unchanged to the lounge combo path, and no other parameters are added.
     */
    @Override
    public Observable<MealComboListResult> getData(String code) {
        return ApiClient.request("/VirtualCard-v7/lounge/combosetList")
                .param("code",code)
                .execute(MealComboListResult.class);
    }
}
