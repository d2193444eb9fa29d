/*
 * The detail arrives as a raw JSONObject, while the airports arrive already as beans;
 * onLoadComplete is the only method an implementer may leave out.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.AirportInfoBean;

import org.json.JSONObject;

import java.util.List;

/**
 * View contract for one CIP ticket: its detail and the airports where it can be used.
 */
public interface CipTicketDetailView extends BaseView {
    void showTicketDetail(JSONObject detail);

    void setAirportList(List<AirportInfoBean> airportList);

    /**
     * Called when the detail request has ended, whether or not a detail could be shown; a screen
     * with nothing to finish keeps this default.
     */
    default void onLoadComplete() {
    }
}
