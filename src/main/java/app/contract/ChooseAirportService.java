/*
 * type selects the kind of list in both calls; only the full list also takes dragonCode, which is
 * passed through as given.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ChooseAirportResult;
import io.reactivex.Observable;

/**
 * Model contract for the airport, railway and coach station lists and their hot lists.
 */
public interface ChooseAirportService extends DataModel {
    Observable<ChooseAirportResult> getAirportList(int type, String dragonCode);

    Observable<ChooseAirportResult> getHotAirportList(int type);
}
