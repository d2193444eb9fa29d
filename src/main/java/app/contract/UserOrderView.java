/*
 * View callback contract that receives the UserNumResult and OrderTypeResult types that
 * UserNumModel emits.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.OrderTypeResult;
import com.lantavo.mvp.model.result.UserNumResult;

public interface UserOrderView extends BaseView {
    void showUserNum(UserNumResult data);
    void showOrderTypes(OrderTypeResult data);
}
