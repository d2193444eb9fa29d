package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract for the start screen, which shows the boot image the server names.
 */
public interface LoadingView extends BaseView {
    /**
     * Receives the raw reply of the boot image request.
     */
    void showBootInfo(Object object);
}
