/*
 * View contract that receives an UpdateItemResult or a message string, plus no-argument empty,
 * failure and success callbacks.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.UpdateItemResult;

public interface UpdateItemView extends BaseView {
    void showUpdateItem(UpdateItemResult updateItemResult);
    void showUpdateMessage(String message);
    void showUpdateEmpty();
    void showUpdateFailure();
    void showUpdateSuccess();
}
