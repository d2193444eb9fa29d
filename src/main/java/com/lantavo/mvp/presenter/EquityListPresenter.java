/*
 * Requests the equity list for an airport code and sort order, passes each result to the view
 * unchanged, and hides the loading state on completion.
 */
package com.lantavo.mvp.presenter;

import app.contract.EquityListModel2;
import app.contract.EquityListView2;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.EquityListModel;
import com.lantavo.mvp.model.result.EquityListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

/**
 * 权益
 */
public class EquityListPresenter extends BasePresenter<EquityListModel2, EquityListView2> {

    public EquityListPresenter(EquityListView2 view) {
        super(view);
    }

    @Override
    public EquityListModel2 createModel() {
        return new EquityListModel();
    }

    public void loadEquityList(String airportCode, String sort, boolean showProgress) {

        // airportCode and sort go to the model as given. When showProgress is false, the
        // subscriber gets a null dialog instead of the view's progress dialog.
        model.getEquity(airportCode, sort)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<EquityListResult>(view.getActivity(), showProgress ? view.getProgressDialog() : null) {

                    @Override
                    public void onNext(EquityListResult result) {
                        super.onNext(result);
                        // No null or emptiness check is made: the view gets whatever result
                        // arrives.
                        view.showEquityList(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
