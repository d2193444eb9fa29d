/*
 * Four callbacks cover a paged favourites screen: the data, the end of loading, an empty first
 * page and a finished deletion.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CollectListResult;

/**
 * View contract for a page of favourites.
 */
public interface CollectListView extends BaseView {
    /**
     * The list request ended; the refresh and load-more states can stop.
     */
    void onRefreshFinished();

    /**
     * The favourite the user chose to delete is gone on the server.
     */
    void onItemDeleted();

    /**
     * The first page came back empty.
     */
    void onListEmpty();

    void showCollectList(CollectListResult result);
}
