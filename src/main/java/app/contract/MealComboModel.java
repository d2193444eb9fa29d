/*
 * Model contract: getData takes a type string and emits a MealComboListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.MealComboListResult;

import io.reactivex.Observable;

public interface MealComboModel extends DataModel {
    Observable<MealComboListResult> getData(String type);
}
