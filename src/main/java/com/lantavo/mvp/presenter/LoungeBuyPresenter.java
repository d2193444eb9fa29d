/*
 * Handles buying a lounge product: loading its details, sending and checking a verification code,
 * and submitting the order. The result of the code request toggles the view's buy control, and a
 * successful check sets loading. The submitted order's number is read from the JSON response and
 * passed to the view.
 */
package com.lantavo.mvp.presenter;

import contract.LoungeBuyModel2;
import app.contract.LoungeBuyView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.LoungeBuyModel;
import com.lantavo.mvp.model.result.LoungeBuyResult;

import java.util.Map;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

import app.dialog.LoadingDialogController;

public class LoungeBuyPresenter extends BasePresenter<LoungeBuyModel2, LoungeBuyView> {

    public LoungeBuyPresenter(LoungeBuyView loungeBuyView) {
        super(loungeBuyView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LoungeBuyModel2 createModel() {
        return new LoungeBuyModel();
    }

    public void loadDetail(String productId) {
        // The detail result goes to showBuyResult unchanged.
        model.getDetail(productId)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<LoungeBuyResult>(this.view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(LoungeBuyResult buyResult) {
                        super.onNext(buyResult);
                        view.showBuyResult(buyResult);
                    }

                });
    }

    public void sendVerificationCode(String orderNo, String phone) {
        // Runs without a progress dialog. An API error disables buying and success enables it, so
        // the control follows the last code request's outcome.
        model.getverificationCode(orderNo, phone)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), null) {

                    @Override
                    public void onApiError(ApiException mApiException) {
                        super.onApiError(mApiException);
                        view.setBuyEnabled(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.setBuyEnabled(true);
                    }

                });
    }

    public void verifyPurchase(String orderNo, String phone, String code) {
        // On success the view is told setLoading(true); onApiError only delegates to super.
        model.checkVerification(orderNo, phone, code)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onApiError(ApiException mApiException) {
                        super.onApiError(mApiException);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.setLoading(true);
                    }

                });
    }

    public void submitOrder(Map<String, String> arguments) {
        // The argument map goes to saveOrder as given. A new LoadingDialogController is built from
        // the inherited context instead of using the view's dialog.
        model.saveOrder(arguments)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), new LoadingDialogController(context), true) {

                    @Override
                    public void onApiError(ApiException mApiException) {
                        super.onApiError(mApiException);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            // The response is parsed from its toString(). For example,
                            // {"orderNo":"A1"} passes "A1" to view.showError. A missing orderNo
                            // throws JSONException, which is printed, and the view gets nothing.
                            JSONObject object = new JSONObject(o.toString()); // 返回订单号
                            String orderNo = object.getString("orderNo");
                            view.showError(orderNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

}
