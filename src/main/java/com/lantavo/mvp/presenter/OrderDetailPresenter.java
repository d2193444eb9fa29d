/*
 * Loads order details and a promote rule through OrderDetailModel. The details response is turned
 * into a JSONObject from its string form and given to the ShareDataView. The promote result is
 * never handed to the view.
 */
package com.lantavo.mvp.presenter;

import app.contract.OrderPromoteModel;
import app.contract.ShareDataView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.OrderDetailModel;

import org.json.JSONObject;

/**
 * Describe:订单详情
 */

public class OrderDetailPresenter extends BasePresenter<OrderPromoteModel, ShareDataView> {

    public OrderDetailPresenter(ShareDataView view) {
        super(view);
    }

    @Override
    public OrderPromoteModel createModel() {
        return new OrderDetailModel();
    }


    /**
     * 加载提升
     */
    public void loadPromote(String ruleId) {
        // ruleId goes to the model unchanged. The result only reaches the base onNext, and no view
        // method is called with it.
        model.getPromote(ruleId)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                    }
                });
    }


    /**
     * 查询订单详情
     */
    public void loadOrderDetail(String orderNo) {
        model.getOrderDetail(orderNo)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        try {
                            // Any exception is caught here, whether it comes from parsing or from
                            // showJsonData itself. It is printed, so a malformed response leaves
                            // the view without order data.
                            view.showJsonData(new JSONObject(data.toString()));
                        } catch (Exception e) {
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
