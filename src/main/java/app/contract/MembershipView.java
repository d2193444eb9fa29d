/*
 * View contract whose single callback receives a MembershipBuyResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.MembershipBuyResult;

public interface MembershipView extends BaseView {
    void showMembership(MembershipBuyResult result);
}
