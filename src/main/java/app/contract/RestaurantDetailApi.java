/*
 * Declares the RxJava requests behind a restaurant's page: its detail, share count and share list
 * for an airport, and adding, cancelling and reading its favourite state.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.RestaurantDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import io.reactivex.Observable;

/**
 * Model contract for a restaurant's detail, its shares and its favourite state.
 */
public interface RestaurantDetailApi extends DataModel {
    Observable<RestaurantDetailResult> getDetail(String code);

    Observable<ShareCountResult> getShareNum(String code, String airportCode);

    Observable<ShareListResult> getShare(String code, String airportCode, String pmCode);

    Observable<Object> addFavour(String code);

    /**
     * Cancelling takes an id, while adding and reading take the restaurant code.
     */
    Observable<Object> cancelFavour(String id);

    Observable<Object> getFavour(String code);
}
