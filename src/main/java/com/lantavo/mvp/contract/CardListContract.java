package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CardListResult;

/**
 * Contract of the bound card list.
 */
public interface CardListContract {

    interface CardListView extends BaseView {
        void showCards(CardListResult result);

        /**
         * The list request ended, so the pull-to-refresh state stops.
         */
        void stopRefreshing();
    }
}
