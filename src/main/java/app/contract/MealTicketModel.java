/*
 * Model contract: getMealTickets takes no arguments and emits a MealTicketsResult, and getOrder
 * takes an id and emits a MealTicketOrderResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.MealTicketOrderResult;
import com.lantavo.mvp.model.result.MealTicketsResult;

import io.reactivex.Observable;

public interface MealTicketModel extends DataModel {
    Observable<MealTicketsResult> getMealTickets();
    Observable<MealTicketOrderResult> getOrder(String id);
}
