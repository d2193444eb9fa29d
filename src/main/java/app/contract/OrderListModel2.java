/*
 * Data-model contract that lists orders by type, page and page size, all strings, and cancels an
 * order by its id.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.OrderResult;

import io.reactivex.Observable;

public interface OrderListModel2 extends DataModel {

    Observable<OrderResult> getOrderList(String type, String page, String pageSize);

    Observable<Object> cancleOrder(String orderId);
}
