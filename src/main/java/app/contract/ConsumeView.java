/*
 * View contract that receives a MonthStarByUserIdResult, a list of ConsumeRecordResult.ListBean
 * entries, or a showEmpty call with no data.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ConsumeRecordResult;
import com.lantavo.mvp.model.result.MonthStarByUserIdResult;

import java.util.List;

public interface ConsumeView extends BaseView {
    void showMonthStar(MonthStarByUserIdResult result);
    void showConsumeRecords(List<ConsumeRecordResult.ListBean> listBeans);
    void showEmpty();
}
