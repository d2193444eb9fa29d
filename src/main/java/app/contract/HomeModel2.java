/*
 * Data-model contract with five Observable queries: getBanner, getEntrance, getLounge and
 * getRestaurant each take a code string, and getItinerary takes none. Each call emits its own Home
 * result type through its own Observable.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeItineraryResult;
import com.lantavo.mvp.model.result.HomeLoungeResult;
import com.lantavo.mvp.model.result.HomeProductResult;
import com.lantavo.mvp.model.result.HomeRestaurantResult;

import io.reactivex.Observable;

public interface HomeModel2 extends DataModel {
    Observable<HomeBannerResult> getBanner(String code);
    Observable<HomeProductResult> getEntrance(String code);
    Observable<HomeLoungeResult> getLounge(String code);
    Observable<HomeRestaurantResult> getRestaurant(String code);
    Observable<HomeItineraryResult> getItinerary();
}
