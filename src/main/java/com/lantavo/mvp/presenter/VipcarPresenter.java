/*
 * Loads vip car costs, initial data and notices for a view. Cost requests go through the
 * `costSubscriber` field: each `loadCost` cancels the previous request before starting its own.
 * The init-data and notice responses arrive raw and are parsed into JSONObject here. Any parse
 * failure is printed and the view is not called.
 */
package com.lantavo.mvp.presenter;

import app.contract.VipcarCostModel;
import app.contract.VipcarView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.VipCarModel;
import com.lantavo.mvp.model.params.VipcarCostParams;
import com.lantavo.mvp.model.result.VipcarCostResult;
import com.lantavo.mvp.model.result.VipcarInitDataResult;

import app.http.observer.ProgressSubscriber;

import app.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class VipcarPresenter extends BasePresenter<VipcarCostModel, VipcarView> {
    /**
     * This holds the subscriber of the most recent `loadCost` call. It is null until the first
     * call, and each later call replaces it.
     */
    ProgressSubscriber<VipcarCostResult> costSubscriber;

    public VipcarPresenter(VipcarView vipcarView) {
        super(vipcarView);
    }

    @Override
    public VipcarCostModel createModel() {
        return new VipCarModel();
    }

    /**
     * Cancel must come before the field is overwritten. Otherwise the earlier request would no
     * longer be reachable to cancel.
     */
    public void loadCost(VipcarCostParams params) {
        // Drop the previous cost request before starting a new one
        if (costSubscriber != null) {
            costSubscriber.cancelRequest();
        }
        costSubscriber = new ProgressSubscriber<VipcarCostResult>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(VipcarCostResult result) {
                super.onNext(result);
                view.showVipcarCost(result);
            }
        };
        // The subscriber is stored before subscribing, so a later `loadCost` can cancel this
        // request.
        model.getCost(params).compose(RequestTransformer.bindToView(view)).subscribe(costSubscriber);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadInitData(String dpid) {
        model.getInitData(dpid).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<String>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(String string) {
                super.onNext(string);
                // `getString("state")` throws when the key is missing, and invalid JSON or bad
                // `data` also throws. The catch below takes all of these, and in those cases the
                // view is not called.
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    VipcarInitDataResult result = null;
                    String tips = null;
                    // State "11" carries data, any other state carries tips
                    if ("11".equals(jsonObject.getString("state"))) {
                        result = GsonUtil.fromJson(jsonObject.getString("data"), VipcarInitDataResult.class);
                    } else {
                        tips = jsonObject.optString("tips");
                    }
                    view.showVipcarInitData(result, tips);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadNotice(String dpid) {
        // Null is passed for the progress dialog here, instead of the view's dialog used by the
        // other loads.
        model.getNotice(dpid).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), null) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // `dpid` is handed back with the notice, so the view can tell which request it
                    // belongs to.
                    view.showVipcarNotice(jsonObject, dpid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
