/*
 * Fetches the order-type tabs and a user count for an order screen and sends each result to the
 * view in onNext. The model comes from createModel. Both requests pass through
 * RequestTransformer.bindView(rootView), and neither depends on state left by the other, so they
 * can be called in either order.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserNumModel;
import app.contract.UserOrderView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.OrderListTabModel;
import com.lantavo.mvp.model.result.OrderTypeResult;
import com.lantavo.mvp.model.result.UserNumResult;

import app.dialog.LoadingDialogController;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class OrderListTabPresenter extends BasePresenter<UserNumModel, UserOrderView> {
    public OrderListTabPresenter(UserOrderView userOrderView) {
        super(userOrderView);
    }

    @Override
    public UserNumModel createModel() {
        return new OrderListTabModel();
    }

    public void loadOrderTypes() {
        // A fresh LoadingDialogController is created on each call, so the order-type request shows
        // its own dialog. The count request below passes null instead.
        model.getOrdetType().compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<OrderTypeResult>(rootView.getActivity(), new LoadingDialogController(rootView.getActivity()), true) {
            @Override
            public void onNext(OrderTypeResult orderTypeResult) {
                super.onNext(orderTypeResult);
                // The whole result object goes to the view, and showOrderTypes picks out the
                // types.
                rootView.showOrderTypes(orderTypeResult);
            }
        });
    }

    public void loadUserNum(String subUid) {
        // subUid is passed to the model unchanged, and no dialog controller is supplied for this
        // request.
        model.getUserNum(subUid).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<UserNumResult>(rootView.getActivity(), null, true) {
            @Override
            public void onNext(UserNumResult userNumResult) {
                super.onNext(userNumResult);
                rootView.showUserNum(userNumResult);
            }
        });
    }
}
