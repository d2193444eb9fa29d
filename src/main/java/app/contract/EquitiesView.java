/*
 * View callback contract that receives a UserEquitiesResult to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.UserEquitiesResult;

public interface EquitiesView extends BaseView {
    void showEquities(UserEquitiesResult data);
}
