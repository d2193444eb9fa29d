/*
 * Runs two independent requests through MealTicketsModel: one loads the meal tickets, and the
 * other looks up a single order by its number. Each result goes to its own view method. The two
 * calls share no state and can be made in any order.
 */
package com.lantavo.mvp.presenter;

import app.contract.MealTicketModel;
import app.contract.MealTicketView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MealTicketsModel;
import com.lantavo.mvp.model.result.MealTicketOrderResult;
import com.lantavo.mvp.model.result.MealTicketsResult;

import app.dialog.LoadingDialogController;

/**
 * Describe:用餐券:
 * 1、获取用餐券
 * 2、查询订单
 */

public class MealTicketsPresenter
        extends BasePresenter<MealTicketModel, MealTicketView> {

    public MealTicketsPresenter(MealTicketView view) {
        super(view);
    }

    @Override
    public MealTicketModel createModel() {
        return new MealTicketsModel();
    }

    /**
     * 获取用餐券
     */
    public void loadMealTickets() {
        model.getMealTickets()
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<MealTicketsResult>(view.getActivity()) {
                    @Override
                    public void onNext(MealTicketsResult data) {
                        super.onNext(data);
                        view.showMealTickets(data);
                    }
                });
    }

    /**
     * 查询订单
     */
    public void loadMealTicketOrder(String orderNo) {
        model.getOrder(orderNo)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<MealTicketOrderResult>(view.getActivity(),
                        new LoadingDialogController(view.getActivity()), true) {
                    @Override
                    public void onNext(MealTicketOrderResult data) {
                        super.onNext(data);
                        view.showOrder(data);
                    }
                });
    }

}
