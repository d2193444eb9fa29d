/*
 * Callbacks for the security settings: the payment password state and the list of bound accounts.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.PayPwdInfoResult;
import com.lantavo.mvp.model.result.UidAccountsResult;

import java.util.List;

/**
 * View contract for the security settings: the payment password state and the bound accounts.
 */
public interface SecuritySettingView extends BaseView {
    void showPayPwdInfo(PayPwdInfoResult result);

    /**
     * Receives only the entries of the bound-accounts result, not the whole reply.
     */
    void showAccounts(List<UidAccountsResult.ListBean> accounts);
}
