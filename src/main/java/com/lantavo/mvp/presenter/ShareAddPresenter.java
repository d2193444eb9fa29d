/*
 * Checks whether sharing of a given type is allowed, and submits a new share, reflecting each
 * outcome on a switch-style view. checkAllow turns the switch on when the request emits a value
 * and off when it fails with an ApiException. addShare2 posts the ShareAddBean and calls
 * showSwitchOff after a successful post. Both requests hand the view's progress dialog to
 * ProgressSubscriber and are composed with RequestTransformer.bindTo(view).
 */
package com.lantavo.mvp.presenter;

import app.contract.ShareAddModel2;
import app.contract.SwitchView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ShareAddModel;
import com.lantavo.mvp.model.bean.ShareAddBean;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ShareAddPresenter extends BasePresenter<ShareAddModel2, SwitchView> {
    public ShareAddPresenter(SwitchView rootView) {
        super(rootView);
    }

    @Override
    public ShareAddModel2 createModel() {
        return new ShareAddModel();
    }

    /**
     * The switch state follows the request outcome alone: any emitted value means allowed and an
     * ApiException means not allowed. The payload is never inspected.
     */
    public void checkAllow(String type) {
        model.hasAllow(type).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        view.setSwitchState(false);
                    }

                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        view.setSwitchState(true);
                    }
                });
    }

    /**
     * On failure, only ProgressSubscriber's own error handling runs, so the view's switch is left
     * as it was.
     */
    public void addShare2(ShareAddBean shareAddBean) {
        model.addShare(shareAddBean)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showSwitchOff();
                    }
                });
    }
}
