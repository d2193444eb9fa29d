/*
 * Sends scanned QR content to the server and reports the bind check to the view. The reply arrives
 * as a JSON string, and its "state" field decides which of two argument forms onBindCheckResult
 * receives.
 */
package com.lantavo.mvp.presenter;

import app.contract.QRCodeView;
import app.contract.QRCodeModel2;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.QRCodeModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class QRCodePresenter extends BasePresenter<QRCodeModel2, QRCodeView> {
    public QRCodePresenter(QRCodeView qrCodeView) {
        super(qrCodeView);
    }

    @Override
    public QRCodeModel2 createModel() {
        return new QRCodeModel();
    }

    public void submitQRCode(String content) {
        // Uses the one-argument ProgressSubscriber constructor, so no dialog is supplied from
        // here.
        model.updateQRCode(content).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<String>(rootView.getActivity()) {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "state" defaults to "00". State "11" passes the "data" object with
                    // null tips. Any other state with a "tips" key passes null data and the tips
                    // text. For example, {"state":"01"} with no tips makes no view call at all.
                    if ("11".equals(jsonObject.optString("state", "00"))) {
                        rootView.onBindCheckResult(jsonObject.getJSONObject("data"), null);
                    } else if (jsonObject.has("tips")) {
                        rootView.onBindCheckResult(null, jsonObject.getString("tips"));
                    }
                } catch (JSONException e) {
                    // Bad JSON, or state "11" without a "data" object, is printed here and the
                    // view is not called.
                    e.printStackTrace();
                }
            }
        });
    }
}
