/*
 * View contract that receives a FilterResult and, through a separate callback, the ShoppingBean
 * items of a list.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.ShoppingBean;
import com.lantavo.mvp.model.result.FilterResult;

import java.util.List;

public interface FilterView extends BaseView {
    void showFilter(FilterResult result);
    void showShoppingList(List<ShoppingBean> content);
}
