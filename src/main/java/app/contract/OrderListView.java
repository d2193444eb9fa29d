/*
 * View callback contract that receives a list of OrderResult.PageOrderBean items, an empty-state
 * signal and a hideRefresh signal.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.OrderResult;

import java.util.List;

public interface OrderListView extends BaseView {

    void showOrderPages(List<OrderResult.PageOrderBean> data);

    void showEmpty();

    void hideRefresh();
}
