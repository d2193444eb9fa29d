/*
 * Callbacks for the user's own shares: the loaded list, the end of loading, and dropping one
 * entry.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ShareListResult;

/**
 * View contract for the user's own shares.
 */
public interface MyShareView extends BaseView {
    /**
     * The list request ended.
     */
    void hideLoading();

    void showShareList(ShareListResult result);

    /**
     * Takes the id of the share to remove.
     */
    void removeShare(String shareId);
}
