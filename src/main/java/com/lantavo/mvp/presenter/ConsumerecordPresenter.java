/*
 * Loads consumption records for a contract number and shows them. It falls back to the view's
 * empty state both when the API reports an error and when the returned list is null or empty.
 */
package com.lantavo.mvp.presenter;

import app.contract.ConsumerecordService;
import app.contract.ConsumerecordView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ConsumerecordModel;
import com.lantavo.mvp.model.result.CardConsumerecordResult;

import app.http.observer.ProgressSubscriber;

public class ConsumerecordPresenter extends BasePresenter<ConsumerecordService, ConsumerecordView> {

    public ConsumerecordPresenter(ConsumerecordView view) {
        super(view);
    }

    @Override
    public ConsumerecordService createModel() {
        return new ConsumerecordModel();
    }

    /**
     * request consume records
     */
    public void loadConsumeRecords(String contractNum) {
        // The model observable is subscribed directly, with no RequestTransformer step.
        model.getConsumerecord(contractNum)
                .subscribe(new ProgressSubscriber<CardConsumerecordResult>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onApiError(ApiException e) {
                        // An API error ends in onEmpty after the inherited error handling, so a
                        // failure and an absence of records look the same to the view.
                        super.onApiError(e);
                        view.onEmpty();
                    }

                    @Override
                    public void onNext(CardConsumerecordResult cardConsumerecordResult) {
                        super.onNext(cardConsumerecordResult);
                        // For example, a missing list or a list of size 0 calls onEmpty, while a
                        // list of 3 records calls onRecordsLoaded.
                        if (cardConsumerecordResult.getList() != null && cardConsumerecordResult.getList().size() != 0) {
                            view.onRecordsLoaded(cardConsumerecordResult);
                        } else {
                            view.onEmpty();
                        }
                    }
                });
    }

}
