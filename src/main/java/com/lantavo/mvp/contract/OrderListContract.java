package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.OrderResult;

import java.util.List;

/**
 * Contract of a page of orders.
 */
public interface OrderListContract {

    interface View extends BaseView {
        void showToast(String text);

        void showToastById(int strResID);

        void hideLoading();

        void showOrders(List<OrderResult.PageOrderBean> pageOrder);

        /**
         * The last page was reached.
         */
        void showNoMoreData();

        /**
         * An order changed state, so the list is opened again from its first page.
         */
        void openOrderList();
    }
}
