package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for redeeming an exchange code.
 */
public interface ExchangeView extends BaseView {
    /**
     * result is true when the code was redeemed, false when the server refused it.
     */
    void onExchangeResult(boolean result);
}
