/*
 * View callback contract for a confirm dialog, a success or failure outcome, hiding loading and
 * going back.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

public interface CancelAccountView extends BaseView {
    void showConfirmDialog();

    void showCancelSuccess();

    void onCancelFailed();

    void hideLoading();

    void goBack();
}
