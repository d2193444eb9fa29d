/*
 * Model contract with two lookups by id, getResDetail and getLoungeDetail, each emitting a
 * ConsumeRecordDetailResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.ConsumeRecordDetailResult;

import io.reactivex.Observable;

public interface ConsumeDetailModel extends DataModel {
    Observable<ConsumeRecordDetailResult> getResDetail(String id);
    Observable<ConsumeRecordDetailResult> getLoungeDetail(String id);
}
