/*
 * Loads the user's equities and passes the result unchanged to showEquities.
 */
package com.lantavo.mvp.presenter;

import app.contract.EquitiesModel;
import app.contract.EquitiesView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserModel;
import com.lantavo.mvp.model.result.UserEquitiesResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserPresenter extends BasePresenter<EquitiesModel, EquitiesView> {

    public UserPresenter(EquitiesView view) {
        super(view);
    }

    @Override
    public EquitiesModel createModel() {
        return new UserModel();
    }

    public void loadEquities() {
        model.getEquities()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<UserEquitiesResult>(view.getActivity(), null) {
                    @Override
                    public void onNext(UserEquitiesResult result) {
                        super.onNext(result);
                        view.showEquities(result);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
