/*
 * View callback contract that receives the OrderParkingResult to show.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.OrderParkingResult;

public interface OrderParkingView extends BaseView {
    void showOrderParking(OrderParkingResult orderParkingResult);
}
