/*
 * page is passed as a String, not a number, and type filters the list; deletion takes one
 * favourite's id.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CollectListResult;
import io.reactivex.Observable;

/**
 * Model contract for the favourites list, paged by type, and deleting one favourite.
 */
public interface CollectListService extends DataModel {
    Observable<CollectListResult> getCollectList(String page, String type);

    Observable<Object> collectDelete(String id);
}
