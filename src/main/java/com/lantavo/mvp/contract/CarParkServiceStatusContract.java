package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * Contract of the car park order screen with its detail and service-status pages.
 */
public interface CarParkServiceStatusContract {

    interface View extends BaseView {
        void hideLoading();

        /**
         * The order changed (cancelled, modified or paid), so its detail is loaded again.
         */
        void refreshOrderDetail();
    }
}
