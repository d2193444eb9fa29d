/*
 * View callback contract that receives a CollectCountResult to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CollectCountResult;

public interface CollectCountView extends BaseView {
    void showCollectCount(CollectCountResult result);
}
