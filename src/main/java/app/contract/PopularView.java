/*
 * View contract whose single callback receives SharePopularListResult.ListBean entries.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.SharePopularListResult;

import java.util.List;

public interface PopularView extends BaseView {
    void showPopular(List<SharePopularListResult.ListBean> listBeans);
}
