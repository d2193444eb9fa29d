/*
 * Loads membership purchase information from MembershipBuyModel and passes it to the
 * MembershipView, with the view's progress dialog attached to the request.
 */
package com.lantavo.mvp.presenter;

import app.contract.MembershipModel;
import app.contract.MembershipView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MembershipBuyModel;
import com.lantavo.mvp.model.result.MembershipBuyResult;

/**
 * Describe:购买会员
 */

public class MembershipBuyPresenter extends BasePresenter<MembershipModel, MembershipView> {
    public MembershipBuyPresenter(MembershipView view) {
        super(view);
    }

    @Override
    public MembershipModel createModel() {
        return new MembershipBuyModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载会员信息
     */
    public void loadMembership() {
        // The method takes no parameters, and every call fetches the data again.
        model.getMembership()
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<MembershipBuyResult>(view.getActivity(),
                        view.getProgressDialog()) {

                    @Override
                    public void onNext(MembershipBuyResult data) {
                        super.onNext(data);
                        view.showMembership(data);
                    }
                });
    }


}
