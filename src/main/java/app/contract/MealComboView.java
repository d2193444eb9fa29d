/*
 * View contract whose single callback receives a MealComboListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.MealComboListResult;

public interface MealComboView extends BaseView {

    void showMealCombo(MealComboListResult result);
}
