/*
 * Drives card activation for a view: it asks the model to check an activation code and to send a
 * verification code to a phone, then passes the server replies back to the view. Each request goes
 * through RequestTransformer.transform(view) and a ProgressSubscriber built from the view's
 * activity and progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserCardActivateActivityContract;
import app.contract.UserCardActivateView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserCardActivateActivityModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class UserCardActivateActivityPresenter extends BasePresenter<UserCardActivateActivityContract, UserCardActivateView> {

    public UserCardActivateActivityPresenter(UserCardActivateView view) {
        super(view);
    }

    @Override
    public UserCardActivateActivityContract createModel() {
        return new UserCardActivateActivityModel();
    }

    /**
     * Sends phone, code and authType to the model's checkCode, and hands whatever object the
     * server returns, unchanged, to showActivateSuccess.
     */
    public void checkActivateCode(final String phone, final String code, final String authType) {
        model.checkCode(phone, code, authType)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showActivateSuccess(o);
                    }
                });
    }

    public void sendVerificationCode(final String phone, final String authType) {
        model.getVerificationCodeByPhone(phone, authType)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<String>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(String response) {
                        super.onNext(response);
                        // The reply is parsed as JSON. A reply such as {"state":"11"} is dropped,
                        // and any other state goes to showCodeResult. A reply with no state field
                        // makes getString throw JSONException here, which is only printed, so the
                        // view hears nothing.
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (!jsonObj.getString("state").equals("11")) {
                                view.showCodeResult(jsonObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
