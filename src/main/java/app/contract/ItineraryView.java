/*
 * The items arrive as the result's ListBean entries rather than the whole result, and showEmpty is
 * a separate signal for no entries.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ScheduleMyListResult;

import java.util.List;

/**
 * View contract for the user's itinerary list.
 */
public interface ItineraryView extends BaseView {
    void showItinerary(List<ScheduleMyListResult.ListBean> items);

    /**
     * The itinerary has no entries.
     */
    void showEmpty();
}
