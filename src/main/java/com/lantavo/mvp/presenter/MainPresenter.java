/*
 * Asks the model for the home screen's bind tip and shows it only when the response carries an
 * action tip. Each checkBindTip call makes one request, and nothing is cached.
 */
package com.lantavo.mvp.presenter;

import app.contract.BindTipModel;
import app.contract.BindTipView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MainModel;
import com.lantavo.mvp.model.result.BindTipResult;

/**
 * Describe:首页逻辑处理
 * 1、查询是绑定标记
 */

public class MainPresenter extends BasePresenter<BindTipModel, BindTipView> {

    public MainPresenter(BindTipView view) {
        super(view);
    }

    @Override
    public BindTipModel createModel() {
        return new MainModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 查询是绑定标记
     */
    public void checkBindTip() {
        model.bindTip()
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<BindTipResult>(view.getActivity()) {
                    @Override
                    public void onNext(BindTipResult data) {
                        super.onNext(data);
                        // A result without an action tip is dropped, and the view is not called at
                        // all in that case.
                        if (null != data.getActionTip()) {
                            view.showBindTip(data);
                        }
                    }
                });
    }
}
