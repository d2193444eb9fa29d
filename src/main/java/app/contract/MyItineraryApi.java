/*
 * Declares the single RxJava request that loads the user's itinerary list as a typed result.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ScheduleMyListResult;
import io.reactivex.Observable;

/**
 * Model contract for the user's itinerary list.
 */
public interface MyItineraryApi extends DataModel {
    /**
     * The history argument is passed as the caller supplies it.
     */
    Observable<ScheduleMyListResult> getMyList(String history);
}
