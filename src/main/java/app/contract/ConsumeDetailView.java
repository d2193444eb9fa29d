/*
 * View contract with separate lounge and res callbacks, each taking a ConsumeRecordDetailResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ConsumeRecordDetailResult;

public interface ConsumeDetailView extends BaseView {
    void showLoungeDetail(ConsumeRecordDetailResult result);

    void showResDetail(ConsumeRecordDetailResult result);
}
