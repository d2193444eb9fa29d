/*
 * Both calls are keyed by the same coupon number, and both return results typed only as Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for one CIP ticket's detail and the airports where it can be used.
 */
public interface CipTicketDetailService extends DataModel {
    Observable<Object> getDetail(String cipcouponNumber);

    Observable<Object> getAirportList(String cipcouponNumber);
}
