/*
 * Model contract: getPopularList takes a page string and emits a SharePopularListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.SharePopularListResult;

import io.reactivex.Observable;

public interface PopularModel extends DataModel {
    Observable<SharePopularListResult> getPopularList(String page);
}
