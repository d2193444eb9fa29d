/*
 * View callback contract that receives a FilterResult with its int filter type, and a
 * LoungeListResult with an int pager.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.LoungeListResult;

public interface LoungeListView extends BaseView {
    void showFilterResult(FilterResult result, int filterType);

    void showLoungeList(LoungeListResult result, int pager);
}
