/*
 * Loads the vip car types for an address and the order cost for chosen parameters, delivering both
 * to a CarTypeView. Both responses are JSON strings whose "state" code decides between a result
 * and tips. `carTypeSubscriber` holds the latest cost request, so each `loadOrderCost` cancels the
 * one before it. The car-type load has no such cancellation.
 */
package com.lantavo.mvp.presenter;

import app.contract.VvipModel;
import app.contract.CarTypeView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.VvipInfoTwoModel;
import com.lantavo.mvp.model.params.VvipOrderParams;
import com.lantavo.mvp.model.result.VipcarCostResult;
import com.lantavo.mvp.model.result.VipcarTypeListResult;

import app.http.observer.ProgressSubscriber;

import app.util.GsonUtil;

import org.json.JSONObject;

import app.helper.RequestTransformer;

import app.dialog.LoadingDialogController;

public class VvipInfoTwoPresenter extends BasePresenter<VvipModel, CarTypeView> {
    /**
     * Despite its name, this holds the subscriber of the latest `loadOrderCost` call. It is null
     * until the first call.
     */
    ProgressSubscriber<String> carTypeSubscriber;

    public VvipInfoTwoPresenter(CarTypeView carTypeView) {
        super(carTypeView);
    }

    @Override
    public VvipModel createModel() {
        return new VvipInfoTwoModel();
    }

    public void loadCarsByAddress(String cityPoiId, String clientType, String cityId, String location) {
        // A new LoadingDialogController is built from the inherited `context` on every call. The
        // view's own progress dialog is not used.
        model.getCarsByAddress(cityPoiId, clientType, cityId, location).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<String>(view.getActivity(), new LoadingDialogController(context)) {
            @Override
            public void onNext(String string) {
                super.onNext(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    VipcarTypeListResult result = null;
                    String tips = null;
                    // State "11" carries data, any other state carries tips
                    if ("11".equals(jsonObject.getString("state"))) {
                        // For example, `{"state":"11","data":{...}}` gives parsed types and null
                        // tips. `{"state":"00","tips":"x"}` gives a null result and tips "x".
                        result = GsonUtil.fromJson(jsonObject.getString("data"), VipcarTypeListResult.class);
                    } else {
                        tips = jsonObject.optString("tips");
                    }
                    // Only the default car type list reaches the view, and a null result gives a
                    // null list.
                    view.showCarTypes(result != null ? result.getDefaultCarTypeList() : null, tips);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
                // An API error reaches the view the same way as a non-"11" state: a null list,
                // with the error message as tips.
                view.showCarTypes(null, e.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadOrderCost(VvipOrderParams params) {
        // Drop the previous cost request before starting a new one
        if (carTypeSubscriber != null) carTypeSubscriber.cancelRequest();
        carTypeSubscriber = new ProgressSubscriber<String>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(String string) {
                super.onNext(string);
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String tips = null;
                    // Tips are read only for state "00" with a "tips" key. For example,
                    // `{"state":"01","tips":"x"}` gives null tips and a null result.
                    if ("00".equals(jsonObject.getString("state"))&& jsonObject.has("tips")) {
                        tips = jsonObject.getString("tips");
                    }
                    VipcarCostResult result = null;
                    if ("11".equals(jsonObject.getString("state"))) {
                        // The whole response object is parsed, not its "data" member as in the
                        // car-type load.
                        result = GsonUtil.fromJson(jsonObject.toString(), VipcarCostResult.class);
                    }
                    view.showCarCost(result, tips);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The subscriber is stored before subscribing, so the next call can cancel it.
        model.getCost(params).compose(RequestTransformer.bindToView(view)).subscribe(carTypeSubscriber);
    }
}
