/*
 * Data-model contract that gets history tags and hot tags by a key string, and search results by
 * key and type. deleteHistory takes no arguments and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.SearchHistoryResult;
import com.lantavo.mvp.model.result.SearchHotResult;
import com.lantavo.mvp.model.result.SearchResult;

import io.reactivex.Observable;

public interface SearchModel2 extends DataModel {
    Observable<Object> deleteHistory();

    Observable<SearchHistoryResult> getHistoryTags(String key);

    Observable<SearchHotResult> getHotTags(String key);

    Observable<SearchResult> getData(String searchKey, String type);
}
