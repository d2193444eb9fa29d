/*
 * Handles password recovery in two calls. checkPasswordCode verifies the account's code and passes
 * the key read from the response to goToResetPassword. findPassword2 submits the new password
 * together with account, code and key. Neither method keeps state between calls.
 */
package com.lantavo.mvp.presenter;

import app.contract.FindPsdModelContract;
import app.contract.FindPsdView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FindPsdModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

/**
 * 类描述：密码找回
 */
public class FindPsdPresenter extends BasePresenter<FindPsdModelContract, FindPsdView> {

    @Override
    public FindPsdModelContract createModel() {
        return new FindPsdModel();
    }

    public FindPsdPresenter(FindPsdView view) {
        super(view);
    }

    public void findPassword2(String account, String code, String key, String password) {
        model.findPassword(account, code, key, password)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // Only failure is handled here: on an API error the view's countdown is
                        // reset, and a successful submit makes no view callback from this class.
                        view.resetCountdown();
                    }
                });
    }

    public void checkPasswordCode(String account, String code, String type, String env) {
        model.findPasswordCheck(account, code, type, env)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<String>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);

                        try {
                            // The response string must be a JSON object with a "key" field. If
                            // parsing fails or the field is missing, JSONException is caught, the
                            // trace is printed, and goToResetPassword is not called.
                            JSONObject jsonObject = new JSONObject(s);
                            view.goToResetPassword(jsonObject.getString("key"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
