/*
 * Lists a restaurant's discount tickets and uses one. Both requests pass through
 * RequestTransformer.bindView(rootView) and run under the view's progress dialog. Responses arrive
 * as plain objects and are re-parsed from their toString() text into a JSONObject before reaching
 * the view.
 */
package com.lantavo.mvp.presenter;

import app.contract.ResTicketModel;
import app.contract.ServiceResponseView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.RestaurantDiscountModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class RestaurantDiscountPresenter extends BasePresenter<ResTicketModel, ServiceResponseView> {

    public RestaurantDiscountPresenter(ServiceResponseView serviceResponseView) {
        super(serviceResponseView);
    }

    @Override
    public ResTicketModel createModel() {
        return new RestaurantDiscountModel();
    }

    public void loadResTickets(String subId, String discountType) {
        // subId and discountType go to the model unchanged.
        model.getResticket(subId, discountType).compose(RequestTransformer.bindView(rootView))
                .subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog()) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        // An API error still calls showResponse, with null, so showResponse must
                        // accept null.
                        rootView.showResponse(null);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            // A response whose text is not JSON is printed and showResponse is not
                            // called at all, unlike the API error path, which does call it.
                            rootView.showResponse(new JSONObject(o.toString()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void useResTicket2(String subId) {
        // Uses a ticket by subId alone and reports the parsed reply through showCreateResult.
        model.useResTicket(subId).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    rootView.showCreateResult(jsonObject);
                } catch (JSONException e) {
                    // A non-JSON reply is printed and showCreateResult is skipped, so the view
                    // gets no result for that use.
                    e.printStackTrace();
                }
            }
        });
    }
}
