/*
 * Loads a paged order list and cancels orders for an order-list screen. Each request comes from
 * the model built in createModel, passes through RequestTransformer.bindView(rootView) and goes to
 * a ProgressSubscriber whose callbacks update the view. Results reach the view only through
 * rootView methods.
 */
package com.lantavo.mvp.presenter;

import app.contract.OrderListModel2;
import app.contract.OrderListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.OrderListModel;
import com.lantavo.mvp.model.result.OrderResult;

import app.dialog.LoadingDialogController;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class OrderListPresenter extends BasePresenter<OrderListModel2, OrderListView> {

    public OrderListPresenter(OrderListView baseView) {
        super(baseView);
    }

    public void cancelOrder(String orderId) {
        model.cancleOrder(orderId).compose(RequestTransformer.bindView(rootView))
                .subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // A successful cancel switches the view to its empty state instead of
                        // reloading the list.
                        rootView.showEmpty();
                    }
                });
    }

    @Override
    public OrderListModel2 createModel() {
        return new OrderListModel();
    }

    /**
     * page is turned into its decimal string, so page 3 is sent as "3". When showLoading is true,
     * a new LoadingDialogController is built for this one request; when it is false, null is
     * passed as the dialog.
     */
    public void loadOrderList(int page, String pageSize, String orderType, boolean showLoading) {
        model.getOrderList(page + "", pageSize + "", orderType).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<OrderResult>(rootView.getActivity(), showLoading ? new LoadingDialogController(rootView.getActivity()) : null, true) {
            @Override
            public void onNext(OrderResult orderResult) {
                super.onNext(orderResult);
                // Only a non-null, non-empty page list is handed to showOrderPages. A null or
                // empty page only stops the refresh indicator, so rows already shown stay as they
                // are.
                if (orderResult.getPageOrder() != null && orderResult.getPageOrder().size() > 0) {
                    rootView.showOrderPages(orderResult.getPageOrder());
                } else {
                    rootView.hideRefresh();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // hideLoading runs on completion whether or not rows arrived.
                rootView.hideLoading();
            }
        });
    }
}
