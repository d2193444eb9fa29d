/*
 * Model contract: getMonthStarByUserId takes no arguments and emits a MonthStarByUserIdResult,
 * while getConsumeRecordList takes a status string and emits a ConsumeRecordResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ConsumeRecordResult;
import com.lantavo.mvp.model.result.MonthStarByUserIdResult;

import io.reactivex.Observable;

public interface ConsumeRecordModel extends DataModel {
    Observable<MonthStarByUserIdResult> getMonthStarByUserId();
    Observable<ConsumeRecordResult> getConsumeRecordList(String status);
}
