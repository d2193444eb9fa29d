/*
 * View contract with one callback for each MealTicketModel result type: MealTicketsResult and
 * MealTicketOrderResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.MealTicketOrderResult;
import com.lantavo.mvp.model.result.MealTicketsResult;

public interface MealTicketView extends BaseView {
    void showMealTickets(MealTicketsResult result);
    void showOrder(MealTicketOrderResult result);
}
