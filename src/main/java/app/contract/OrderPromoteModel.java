package app.contract;

import com.lantavo.arms.mvp.BaseModel;

import io.reactivex.Observable;

/**
 * Model contract that loads an order and the promotion linked to it, both by order id.
 */
public interface OrderPromoteModel extends BaseModel {

    Observable<Object> getOrderDetail(String id);

    Observable<Object> getPromote(String id);
}
