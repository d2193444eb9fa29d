/*
 * View callback contract that receives history and hot tags as string lists, SearchBean items and
 * SearchResult.ProductsListBean items, plus a no-result signal.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.SearchBean;
import com.lantavo.mvp.model.result.SearchResult;

import java.util.List;

public interface SearchView extends BaseView {
    void showHistoryTags(List<String> data);

    void showHotTags(List<String> data);

    void showSearchBeans(List<SearchBean> data);

    void showProductList(List<SearchResult.ProductsListBean> data);

    void showNoResult();
}
