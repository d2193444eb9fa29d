/*
 * Model contract for one shop keyed by id: the detail, share count and paged share list each emit
 * their own result type, while addFavour, cancelFavour and getFavour emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShopDetailResult;

import io.reactivex.Observable;

public interface ShopModel extends DataModel {
    Observable<ShopDetailResult> getDetail(String id);
    Observable<ShareCountResult> getShareNum(String id, String keyId);
    Observable<ShareListResult> getShare(String id, String userId, String pageNo);
    Observable<Object> addFavour(String id);
    Observable<Object> cancelFavour(String id);
    Observable<Object> getFavour(String id);
}
