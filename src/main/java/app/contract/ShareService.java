/*
 * Declares the requests for the user's own shares.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ShareListResult;
import io.reactivex.Observable;

/**
 * Model contract for the user's own shares: the paged list and deleting one.
 */
public interface ShareService extends DataModel {
    /**
     * page chooses which page of the list is loaded.
     */
    Observable<ShareListResult> getMyShareList(int page);

    /**
     * id names the share to delete; the reply is raw.
     */
    Observable<Object> deleteShare(String id);
}
