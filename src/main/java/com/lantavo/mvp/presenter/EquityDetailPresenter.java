/*
 * Loads one equity's details by id and hands them to the view as a JSONObject built from the
 * response's string form.
 */
package com.lantavo.mvp.presenter;

import app.contract.DetailModel;
import app.contract.ResultView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.EquityDetailModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

/**
 * 权益详情
 */
public class EquityDetailPresenter extends BasePresenter<DetailModel, ResultView> {

    public EquityDetailPresenter(ResultView view) {
        super(view);
    }

    @Override
    public DetailModel createModel() {
        return new EquityDetailModel();
    }

    public void loadDetail(String equityId) {

        model.getDetail(equityId)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Loading is hidden when the request completes.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(Object response) {
                        super.onNext(response);
                        try {
                            // The response is parsed from toString(). If that text is not a JSON
                            // object, JSONException is caught and its stack trace printed, and
                            // showResult is not called for this response.
                            view.showResult(new JSONObject(response.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
