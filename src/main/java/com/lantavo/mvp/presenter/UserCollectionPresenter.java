/*
 * Loads the user's collection count on each call and passes the result straight to
 * showCollectCount.
 */
package com.lantavo.mvp.presenter;

import app.contract.CollectCountModel;
import app.contract.CollectCountView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserCollectionModel;
import com.lantavo.mvp.model.result.CollectCountResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserCollectionPresenter extends BasePresenter<CollectCountModel, CollectCountView> {

    public UserCollectionPresenter(CollectCountView view) {
        super(view);
    }

    @Override
    public CollectCountModel createModel() {
        return new UserCollectionModel();
    }

    /**
     * showDialog decides whether the view's progress dialog is handed to the subscriber; with
     * false, the subscriber gets null in its place. The result is shown through showCollectCount
     * in both cases.
     */
    public void loadCollectCount(boolean showDialog) {
        model.getCollectCount()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<CollectCountResult>(view.getActivity(),
                        showDialog ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(CollectCountResult result) {
                        super.onNext(result);
                        view.showCollectCount(result);
                    }
                });
    }
}
