/*
 * Loads limousine details and submits an evaluation of an order. It uses ItineraryStateModel as
 * the LimousineModel, and each request runs with the view's progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.LimousineModel;
import app.contract.LimousineView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ItineraryStateModel;
import com.lantavo.mvp.model.result.LimousineResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ItineraryStatePresenter extends BasePresenter<LimousineModel, LimousineView> {

    public ItineraryStatePresenter(LimousineView limousineView) {
        super(limousineView);
    }

    @Override
    public LimousineModel createModel() {
        return new ItineraryStateModel();
    }

    /**
     * 获取礼宾车详情
     */
    public void loadLimousineDetail() {
        // The detail result is passed to showLimousineDetail without change.
        model.getLimousineDetail()
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<LimousineResult>(this.view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(LimousineResult limousineResult) {
                        super.onNext(limousineResult);
                        view.showLimousineDetail(limousineResult);
                    }

                });
    }

    /**
     * 提交评价
     */
    public void submitEvaluate(String orderNo, String content) {
        // The order number and content go to makeEvaluate. On success the response is ignored and
        // the view is switched to showLimousineEmpty.
        model.makeEvaluate(orderNo, content)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showLimousineEmpty();
                    }

                });
    }
}
