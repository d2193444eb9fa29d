/*
 * Data-model contract keyed by a code string. It emits detail, button, share count and share list
 * results, while getFavour, addFavour and cancelFavour emit untyped Objects. getShareNum and
 * getShare also take a type, and getShare takes its page as a string.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.LoungeDetailButtonResult;
import com.lantavo.mvp.model.result.LoungeDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

import io.reactivex.Observable;

public interface LoungeModel extends DataModel {

    Observable<LoungeDetailResult> getDetail(String code);

    Observable<LoungeDetailButtonResult> getButton(String code);

    Observable<ShareCountResult> getShareNum(String code, String type);

    Observable<ShareListResult> getShare(String code, String page, String type);

    Observable<Object> getFavour(String code);

    Observable<Object> addFavour(String code);

    Observable<Object> cancelFavour(String code);

}
