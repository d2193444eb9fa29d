/*
 * View contract whose single callback receives DiscoveryListResult.ListBean entries.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.DiscoveryListResult;

import java.util.List;

public interface DiscoveryListView extends BaseView {

    void showDiscoveryItems(List<DiscoveryListResult.ListBean> listBeans);
}
