/*
 * Model contract: getShare takes a share id and emits an Object, and getVvip takes a product id
 * and emits a String.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface ShareVvipModel extends DataModel {
    Observable<Object> getShare(String shareId);
    Observable<String> getVvip(String productId);
}
