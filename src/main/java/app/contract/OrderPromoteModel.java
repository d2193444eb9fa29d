/*
 * Data-model contract with two id-keyed calls, both of which emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface OrderPromoteModel extends DataModel {

    Observable<Object> getOrderDetail(String id);

    Observable<Object> getPromote(String id);
}
