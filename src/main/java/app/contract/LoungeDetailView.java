/*
 * View callback contract with one show method for each of ShareListResult,
 * LoungeDetailButtonResult, ShareCountResult and LoungeDetailResult, the four result types
 * LoungeModel emits, plus an error message.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.LoungeDetailButtonResult;
import com.lantavo.mvp.model.result.LoungeDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

public interface LoungeDetailView extends BaseView {
    void showShareList(ShareListResult data);

    void showDetailButton(LoungeDetailButtonResult data);

    void showShareCount(ShareCountResult data);

    void showLoungeDetail(LoungeDetailResult data);

    void showError(String message);
}
