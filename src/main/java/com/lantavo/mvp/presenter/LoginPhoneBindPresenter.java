/*
 * Requests a verification code and binds an account by code for a login flow. The bind response is
 * a JSON string whose state field picks the success or failure callback.
 */
package com.lantavo.mvp.presenter;

import contract.PhoneBindModel;
import app.contract.PhoneBindView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.LoginPhoneBindModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class LoginPhoneBindPresenter extends BasePresenter<PhoneBindModel, PhoneBindView> {

    public LoginPhoneBindPresenter(PhoneBindView phoneBindView) {
        super(phoneBindView);
    }

    @Override
    public PhoneBindModel createModel() {
        return new LoginPhoneBindModel();
    }

    public void requestVerifyCode(String account, String country) {
        // On success the view resets its countdown; the response content is ignored.
        model.getVerifiCode(account, country)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog(),true) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.resetCountdown();
                    }

                });
    }

    public void bindUser(String account, String code, String key, String cid, String appFlag, String country, String opendId, String unionId) {
        // The eight arguments are forwarded to bindUserByUid in the same order.
        model.bindUserByUid(account, code, key, cid, appFlag, country, opendId, unionId)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<String>(this.view.getActivity(), view.getProgressDialog(),true) {

                    @Override
                    public void onNext(String string) {
                        super.onNext(string);
                        try {
                            // The state "11" calls onBindSuccess with the parsed object, and any
                            // other state calls onBindFailed. If the string is not JSON or lacks
                            // "state", the stack trace is printed and neither callback runs.
                            JSONObject o = new JSONObject(string);
                            if (o.getString("state").equals("11")) {
                                view.onBindSuccess(o);
                            } else {
                                view.onBindFailed(o);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
