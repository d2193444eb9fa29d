/*
 * Binds a card from an activation code together with a full name and phone number, then passes the
 * server's reply to the view as a parsed JSON object.
 */
package com.lantavo.mvp.presenter;

import app.contract.BindNameModel;
import app.contract.JsonDataView2;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CardBindActivationCodeModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class CardBindActivationCodePresenter extends BasePresenter<BindNameModel, JsonDataView2> {

    public CardBindActivationCodePresenter(JsonDataView2 view) {
        super(view);
    }

    @Override
    public BindNameModel createModel() {
        return new CardBindActivationCodeModel();
    }

    /**
     * bind fullname
     *
     * @param cardCode 激活码
     * @param fullName  fullname
     * @param phoneNo   手机号
     */
    public void bindCard(String cardCode, String fullName, String phoneNo) {
        // The reply arrives as a raw string and is parsed with org.json before it reaches the
        // view.
        model.bindFullName(cardCode, fullName, phoneNo)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<String>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        try {
                            view.showJsonData(new JSONObject(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
