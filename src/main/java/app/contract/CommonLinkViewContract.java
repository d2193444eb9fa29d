/*
 * One callback receives the whole common links result at once.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CommonLinkResult;

/**
 * View contract for the common links list.
 */
public interface CommonLinkViewContract extends BaseView {
    void showCommonLink(CommonLinkResult commonLinkResult);
}
