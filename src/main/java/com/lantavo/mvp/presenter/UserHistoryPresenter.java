/*
 * Fetches pages of the user's consumption records and the month-star result for the history
 * screen. For both requests, the caller decides whether the view's progress dialog is used. A
 * record page ends in either a list or an empty state, and the loading indicator is hidden when
 * the record request completes.
 */
package com.lantavo.mvp.presenter;

import app.contract.ConsumeRecordModel;
import app.contract.ConsumeView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserHistoryModel;
import com.lantavo.mvp.model.result.ConsumeRecordResult;
import com.lantavo.mvp.model.result.MonthStarByUserIdResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserHistoryPresenter extends BasePresenter<ConsumeRecordModel, ConsumeView> {

    public UserHistoryPresenter(ConsumeView view) {
        super(view);
    }

    @Override
    public ConsumeRecordModel createModel() {
        return new UserHistoryModel();
    }

    public void loadConsumeRecords(int page, boolean showDialog) {
        // The page number is sent as text, so page 3 becomes "3".
        model.getConsumeRecordList("" + page)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<ConsumeRecordResult>(view.getActivity(),
                        showDialog ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(ConsumeRecordResult result) {
                        super.onNext(result);
                        // A null list and a zero-size list both count as empty and lead to
                        // showEmpty; only a list with at least one record is shown.
                        if (result.getList() != null && result.getList().size() > 0) {
                            view.showConsumeRecords(result.getList());
                        } else {
                            view.showEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // hideLoading runs from onComplete rather than onNext, so it comes after
                        // the records or the empty state have been shown.
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    public void loadMonthStar(boolean showDialog) {
        model.getMonthStarByUserId()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<MonthStarByUserIdResult>(view.getActivity(),
                        showDialog ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(MonthStarByUserIdResult result) {
                        super.onNext(result);
                        view.showMonthStar(result);
                    }
                });
    }
}
