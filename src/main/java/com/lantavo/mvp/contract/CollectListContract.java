package com.lantavo.mvp.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CollectListResult;

/**
 * Contract of a page of favourites.
 */
public interface CollectListContract {

    interface CollectListView extends BaseView {
        void stopRefreshing();

        void showList(CollectListResult result);

        /**
         * The last page was reached.
         */
        void showNoMoreData();

        /**
         * The favourite chosen for deletion is gone on the server.
         */
        void removeItem();
    }
}
