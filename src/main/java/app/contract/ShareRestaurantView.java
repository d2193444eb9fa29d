/*
 * View callback contract that receives a RestaurantDetailResult, a ShareListResult and a
 * ShareCountResult, each through its own method, or an error message string.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.RestaurantDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

public interface ShareRestaurantView extends BaseView {

    void showRestaurantDetail(RestaurantDetailResult result);

    void showShareList(ShareListResult result);

    void showShareCount(ShareCountResult result);

    void showError(String message);
}
