/*
 * View contract with three outcomes: LatestMsgsResult.ListBean entries, an empty state, or an
 * error state, and the last two carry no data.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.LatestMsgsResult;

import java.util.List;

public interface MsgView extends BaseView {
    void showMsgs(List<LatestMsgsResult.ListBean> listBeans);
    void showMsgEmpty();
    void showMsgError();
}
