/*
 * Fetches the boot image for a city and passes the raw response to the view. The request runs
 * without a progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.LoadingView;
import app.contract.BootImageModel;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.LoadingModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class LoadingPresenter extends BasePresenter<BootImageModel, LoadingView> {

    public LoadingPresenter(LoadingView loadingView) {
        super(loadingView);
    }

    @Override
    public BootImageModel createModel() {
        return new LoadingModel();
    }

    /**
     * 获取启动图
     */
    public void loadBootImage(String cityCode) {
        // A null dialog is passed. The untyped response object goes to showBootInfo with no
        // conversion.
        model.getBootImage(cityCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), null) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showBootInfo(o);
                    }

                });
    }

}
