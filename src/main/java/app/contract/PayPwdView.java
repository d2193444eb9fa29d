/*
 * View callback contract that receives a PayPwdInfoResult and, separately, a no-argument
 * showPayPwdSet signal.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.PayPwdInfoResult;

public interface PayPwdView extends BaseView {
    void showPayPwdInfo(PayPwdInfoResult result);

    void showPayPwdSet();
}
