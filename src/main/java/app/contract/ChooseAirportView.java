/*
 * The full and hot lists arrive through separate callbacks that carry the same result type.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ChooseAirportResult;

/**
 * View contract for choosing an airport, railway or coach station.
 */
public interface ChooseAirportView extends BaseView {
    /**
     * The full list, from the cache or from the server.
     */
    void onAirportsLoaded(ChooseAirportResult result);

    /**
     * The hot list, delivered on its own and independently of the full list.
     */
    void onHotAirportsLoaded(ChooseAirportResult result);
}
