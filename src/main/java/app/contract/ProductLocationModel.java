/*
 * Data-model contract that emits a ProductLocationResult for a code string through an RxJava
 * Observable.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ProductLocationResult;

import io.reactivex.Observable;

public interface ProductLocationModel extends DataModel {
    Observable<ProductLocationResult> getProduct(String code);
}
