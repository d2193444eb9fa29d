/*
 * Drives login: checking whether an account's uid exists, sending a verification code, and logging
 * in by code or by index. The check and both logins receive JSON strings, where state "11" means
 * success. Both login methods share dispatchLoginResult, so they behave the same apart from the
 * request made.
 */
package com.lantavo.mvp.presenter;

import contract.LoginModel2;
import app.contract.LoginView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.LoginModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class LoginPresenter extends BasePresenter<LoginModel2, LoginView> {

    public LoginPresenter(LoginView loginView) {
        super(loginView);
    }

    @Override
    public LoginModel2 createModel() {
        return new LoginModel();
    }

    public void checkUidExists(String account, String cid, String appFlag, String appId, String appKey) {
        // No progress dialog argument is given here, unlike the other requests in this presenter.
        model.checkExistUid(account, cid, appFlag, appId, appKey)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<String>(this.view.getActivity()) {

                    @Override
                    public void onNext(String string) {
                        super.onNext(string);
                        try {
                            JSONObject o = new JSONObject(string);
                            // State "11" passes the parsed object to onBindCheckResult; otherwise
                            // the object goes to showTips. A parse failure only prints the stack
                            // trace.
                            if (o.getString("state").equals("11")) {
                                view.onBindCheckResult(o);
                            } else {
                                view.showTips(o);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void sendVerifyCode(String account, String country) {
        // On success the same account and country are handed back to onAccountLogin, so the view
        // continues with the values it sent.
        model.getVerifiCode(account, country)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.onAccountLogin(account, country);
                    }

                });
    }

    public void loginByVerifyCode(final String account, String code, final String key) {
        // account and key are final because the anonymous subscriber reads them in onNext.
        model.getLoginByVerifyCode(account, code, key)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<String>(this.view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(String string) {
                        super.onNext(string);
                        dispatchLoginResult(string, account, key);
                    }

                });
    }

    /**
     * 登陆
     */
    public void loginByIndex(final String account, String uid, final String key) {
        model.getLoginIndex(account, uid, key)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<String>(this.view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(String string) {
                        // This onNext does not call super.onNext before dispatching, unlike the
                        // other handlers here.
                        dispatchLoginResult(string, account, key);
                    }

                });
    }

    /**
     * State "11" calls onLoginSuccess with the parsed object plus the account and key. Other
     * states go to showTips. On a JSONException it also dismisses the view's progress dialog, so
     * the view's getProgressDialog() must return a controller whose dialog is non-null.
     */
    private void dispatchLoginResult(String string, String account, String key) {
        try {
            JSONObject o = new JSONObject(string);
            if (o.getString("state").equals("11")) {
                view.onLoginSuccess(o, account, key);
            } else {
                view.showTips(o);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.getProgressDialog().getDialog().dismiss();
        }
    }
}
