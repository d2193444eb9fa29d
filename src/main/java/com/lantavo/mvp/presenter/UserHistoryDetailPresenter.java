/*
 * Loads the detail of one consumption record by its id. Two entry points call different model
 * endpoints, and both deliver a ConsumeRecordDetailResult to the view. Each uses the view's
 * progress dialog and passes the reply through without checking it.
 */
package com.lantavo.mvp.presenter;

import app.contract.ConsumeDetailModel;
import app.contract.ConsumeDetailView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserHistoryDetailModel;
import com.lantavo.mvp.model.result.ConsumeRecordDetailResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserHistoryDetailPresenter extends BasePresenter<ConsumeDetailModel, ConsumeDetailView> {

    public UserHistoryDetailPresenter(ConsumeDetailView view) {
        super(view);
    }

    @Override
    public ConsumeDetailModel createModel() {
        return new UserHistoryDetailModel();
    }

    /**
     * castId goes to getLoungeDetail, and the reply is handed to the view's showResDetail.
     */
    public void loadLoungeDetail(String castId) {
        model.getLoungeDetail(castId)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<ConsumeRecordDetailResult>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(ConsumeRecordDetailResult result) {
                        super.onNext(result);
                        view.showResDetail(result);
                    }
                });
    }

    /**
     * castId goes to getResDetail, and the reply is handed to the view's showLoungeDetail.
     */
    public void loadResDetail(String castId) {
        model.getResDetail(castId)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<ConsumeRecordDetailResult>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(ConsumeRecordDetailResult result) {
                        super.onNext(result);
                        view.showLoungeDetail(result);
                    }
                });
    }
}
