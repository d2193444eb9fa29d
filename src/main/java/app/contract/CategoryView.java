/*
 * View contract that receives either CategoryResult.ListBean entries or a separate empty-state
 * call with no data.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.CategoryResult;

import java.util.List;

public interface CategoryView extends BaseView {
    void showCategories(List<CategoryResult.ListBean> content);
    void showCategoryEmpty();
}
