/*
 * View callback contract that receives a ResListByAirportResult to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ResListByAirportResult;

public interface ResListView extends BaseView {
    void showResListByAirport(ResListByAirportResult data);
}
