/*
 * Lists meal tickets and fetches a meal ticket order as independent Observable requests, both on
 * the v8 mealTicket path.
 */
package com.lantavo.mvp.model;

import app.contract.MealTicketModel;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.MealTicketOrderResult;
import com.lantavo.mvp.model.result.MealTicketsResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

public class MealTicketsModel extends BaseModel
        implements MealTicketModel {

    @Override
    public Observable<MealTicketsResult> getMealTickets() {
        return ApiClient.request("/VirtualCard-v8/mealTicket/mealTickets")
                .execute(MealTicketsResult.class);
    }

    /**
     * The par argument is forwarded under the same name without being checked or parsed.
     */
    @Override
    public Observable<MealTicketOrderResult> getOrder(String par) {
        return ApiClient.request("/VirtualCard-v8/mealTicket/mealTicketOrder")
                .param("par",par)
                .execute(MealTicketOrderResult.class);
    }
}
