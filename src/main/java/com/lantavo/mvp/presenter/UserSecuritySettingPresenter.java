/*
 * Feeds the security settings screen with two independent lookups: the pay-password info and the
 * list of accounts linked to the user's uid. Each request uses the view's progress dialog and
 * passes its result to the view without checks.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserSecurityApi;
import app.contract.SecuritySettingView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserSecuritySettingModel;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import com.lantavo.mvp.model.result.UidAccountsResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserSecuritySettingPresenter extends BasePresenter<UserSecurityApi, SecuritySettingView> {
    public UserSecuritySettingPresenter(SecuritySettingView view) {
        super(view);
    }

    @Override
    public UserSecurityApi createModel() {
        return new UserSecuritySettingModel();
    }

    public void loadPayPwdInfo() {
        // The whole PayPwdInfoResult goes to showPayPwdInfo, and no fields are read here.
        model.getPayPwdInfo()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<PayPwdInfoResult>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(PayPwdInfoResult result) {
                        super.onNext(result);
                        view.showPayPwdInfo(result);
                    }
                });
    }

    public void loadUidAccounts() {
        // Neither lookup reads the other's result, so this call and loadPayPwdInfo can run in
        // either order.
        model.getUidAccounts()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<UidAccountsResult>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(UidAccountsResult result) {
                        super.onNext(result);
                        // Only the list from the accounts result reaches the view; the rest of the
                        // result object is not passed on.
                        view.showAccounts(result.getList());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

}
