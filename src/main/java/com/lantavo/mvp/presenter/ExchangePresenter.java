/*
 * Submits an equity exchange by id and reports the outcome to the view as a boolean.
 */
package com.lantavo.mvp.presenter;

import app.contract.ExchangeView;
import app.contract.ExchangeModel2;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ExchangeModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

/**
 * 权益兑换
 */
public class ExchangePresenter extends BasePresenter<ExchangeModel2, ExchangeView> {

    public ExchangePresenter(ExchangeView view) {
        super(view);
    }

    @Override
    public ExchangeModel2 createModel() {
        return new ExchangeModel();
    }

    public void exchangeEquity(String equityId) {

        model.equityExchange(equityId)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Errors arrive as ApiException and report false after the superclass has
                        // handled the error.
                        view.onExchangeResult(false);
                    }

                    @Override
                    public void onNext(Object response) {
                        super.onNext(response);
                        // Success is decided by arrival alone: the response object is not
                        // inspected, so any delivered value reports true.
                        view.onExchangeResult(true);
                    }

                });

    }

}
