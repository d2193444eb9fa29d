/*
 * View callback contract, extending BaseView, that is handed an AirportListBean to show.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.AirportListBean;

public interface AirportListView extends BaseView {
    void showAirportDetail(AirportListBean data);
}
