/*
 * Declares the two reads behind the security settings, each emitting a typed result.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import com.lantavo.mvp.model.result.UidAccountsResult;
import io.reactivex.Observable;

/**
 * Model contract for the security settings: payment password state and bound accounts.
 */
public interface UserSecurityApi extends DataModel {
    /**
     * Same payment password read as UserSetPayApi.getPayPwdInfo.
     */
    Observable<PayPwdInfoResult> getPayPwdInfo();

    Observable<UidAccountsResult> getUidAccounts();
}
