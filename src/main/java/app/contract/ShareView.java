/*
 * View contract whose single callback receives a ShareListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ShareListResult;

public interface ShareView extends BaseView {

    void showShareList(ShareListResult result);
}
