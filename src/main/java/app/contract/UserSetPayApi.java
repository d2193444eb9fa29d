/*
 * Declares reading the payment password state and changing it.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import io.reactivex.Observable;

/**
 * Model contract for the payment password: its state and switching it on or off.
 */
public interface UserSetPayApi extends DataModel {
    Observable<PayPwdInfoResult> getPayPwdInfo();

    /**
     * status and payPwd are passed together to switch the payment password on or off.
     */
    Observable<Object> setPayPwdStatus(String status, String payPwd);
}
