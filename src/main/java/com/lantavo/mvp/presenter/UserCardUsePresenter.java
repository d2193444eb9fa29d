/*
 * Backs a card-use screen with four server calls: removing a card, setting the user name bound to
 * a card, reading a card's available state and refreshing its QR code. The first two pass a
 * LoadingDialogController built on the view's activity, and the last two pass only the activity.
 * Results reach the view through callbacks carrying the card number the caller passed in.
 * Exceptions thrown while handing a result to the view are caught and printed.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserCardUseContract;
import app.contract.ThirdPartyBindView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserCardUseModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

import app.dialog.LoadingDialogController;

public class UserCardUsePresenter extends BasePresenter<UserCardUseContract, ThirdPartyBindView> {
    public UserCardUsePresenter(ThirdPartyBindView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public UserCardUseContract createModel() {
        return new UserCardUseModel();
    }

    public void removeCard(String cardNo, String userId) {
        // The content of the server's reply is ignored; on success the view gets back the same
        // cardNo that was passed in.
        model.removeCard(cardNo, userId)
                .compose(RequestTransformer.transform(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), new LoadingDialogController(view.getActivity())) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    view.showMessage(cardNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });
    }

    public void setUserName(String cardNo, String userName) {
        model.setUserName(cardNo, userName)
                .compose(RequestTransformer.transform(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity(), new LoadingDialogController(view.getActivity())) {
            // Each setUserName call creates its own subscriber, so each request tracks its own
            // outcome in this flag.
            private boolean resultSent;

            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // The flag is set before the view is called, so if onBindResult(true) throws,
                // onFinish still does not add a false result after it.
                resultSent = true;
                try {
                    view.onBindResult(true, cardNo, userName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On failure the view gets onBindResult(false); onFinish below sends false only when
            // no result has been passed yet.
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                resultSent = true;
                view.onBindResult(false, cardNo, userName);
            }

            // Runs after the request ends; reports false only if no result reached the view.
            @Override
            public void onFinish() {
                super.onFinish();
                if (!resultSent) {
                    view.onBindResult(false, cardNo, userName);
                }
            }
        });
    }

    public void loadAvailableState(String cardNo, String userName) {
        model.getAvailableState(cardNo, userName)
                .compose(RequestTransformer.transform(view)).subscribe(new ProgressSubscriber<Object>(view.getActivity()) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    // The reply object is turned back into text and parsed as JSON before it
                    // reaches onPayResult. A reply that is not a JSON object fails here, and the
                    // view is not called.
                    JSONObject json = new JSONObject(o.toString());
                    view.onPayResult(cardNo, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateQrCode(String cardNo) {
        model.updateQRCode(cardNo)
                .compose(RequestTransformer.transform(view)).subscribe(new ProgressSubscriber<String>(view.getActivity()) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                try {
                    JSONObject jsonObj = new JSONObject(s);
                    // A reply without a state field defaults to "00" and so is never taken as
                    // success. With state "11", the data object goes to onAuthResult. Otherwise,
                    // only a reply that carries tips produces a message, and any other reply is
                    // dropped.
                    String state = jsonObj.optString("state", "00");
                    if ("11".equals(state)) {
                        view.onAuthResult(jsonObj.getJSONObject("data"), null);
                    } else if (jsonObj.has("tips")) {
                        view.onAuthResult(null, jsonObj.getString("tips"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
