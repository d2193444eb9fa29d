/*
 * View callback contract that receives a VipcarAddressResult to display.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.VipcarAddressResult;

public interface VipcarAddressView extends BaseView {
    void showVipcarAddress(VipcarAddressResult vipcarAddressResult);
}
