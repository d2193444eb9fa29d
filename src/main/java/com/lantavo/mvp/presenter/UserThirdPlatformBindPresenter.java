/*
 * Unbinds a device UID from an email, or binds one, through a UidBindModel and reports to a
 * SimpleActionView. Each request is bound to the view and shows the view's progress dialog while
 * it runs. Only the bind request adds its own error handling.
 */
package com.lantavo.mvp.presenter;

import app.contract.UidBindModel;
import app.contract.SimpleActionView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserThirdPlatformBindModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserThirdPlatformBindPresenter extends BasePresenter<UidBindModel, SimpleActionView> {
    public UserThirdPlatformBindPresenter(SimpleActionView simpleActionView) {
        super(simpleActionView);
    }

    @Override
    public UidBindModel createModel() {
        return new UserThirdPlatformBindModel();
    }

    /**
     * All arguments are passed to the model unchanged. A success switches the view to its empty
     * state. Errors get only the base ProgressSubscriber handling.
     */
    public void unbindUid(String deviceNo, String UID, String untiedEmail) {
        model.unBindUid(deviceNo, UID, untiedEmail).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                view.showEmptyState();
            }
        });
    }

    /**
     * `bindPsd` is passed as given and is not encrypted here. A success shows the content. An
     * ApiException re-enables the bind button, so the user can try again.
     */
    public void bindByUid(String deviceNo, String UID, String bindEmail, String bindPsd, String odinId) {
        model.userBindByUid(deviceNo, UID, bindEmail, bindPsd, odinId).compose(RequestTransformer.bindToView(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(),view.getProgressDialog()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                view.showContent();
            }

            @Override
            public void onApiException(ApiException e) {
                super.onApiException(e);
                view.enableBindButton();
            }
        });
    }
}
