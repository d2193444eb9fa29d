/*
 * Model contract: getShare takes id, type and page as strings and page_size as an int, and emits a
 * ShareListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ShareListResult;

import io.reactivex.Observable;

public interface ShareModel extends DataModel {
    Observable<ShareListResult> getShare(String id, String type, String page, int page_size);
}
