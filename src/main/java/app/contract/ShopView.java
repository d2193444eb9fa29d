/*
 * View contract that matches ShopModel: separate callbacks take a ShopDetailResult, a
 * ShareCountResult and a ShareListResult, plus a plain message string.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShopDetailResult;

public interface ShopView extends BaseView {
    void showShopDetail(ShopDetailResult result);
    void showShareCount(ShareCountResult result);
    void showShares(ShareListResult result);
    void showMessage(String msg);
}
