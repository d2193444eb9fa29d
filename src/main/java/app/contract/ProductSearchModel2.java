/*
 * Model contract: getData takes type, page and page size, all as strings, and emits a
 * ProductSearchResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ProductSearchResult;

import io.reactivex.Observable;

public interface ProductSearchModel2 extends DataModel {
    Observable<ProductSearchResult> getData(String type, String page, String pageSize);
}
