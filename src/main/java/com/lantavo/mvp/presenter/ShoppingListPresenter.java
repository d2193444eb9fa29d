/*
 * Presents a shopping list. loadFilter fetches filter options once and serves later calls from the
 * cached filterResult. loadFilterList and loadList fetch shopping items, hand them to the view and
 * call hideLoading when their stream completes. loadFilterList flattens the response into section
 * header rows (itemType 1) and item rows before display. loadList passes the server's list through
 * unchanged.
 */
package com.lantavo.mvp.presenter;

import app.contract.FilterModel;
import app.contract.FilterView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ShoppingListModel;
import com.lantavo.mvp.model.bean.ShoppingBean;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.ShoppingListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ShoppingListPresenter extends BasePresenter<FilterModel, FilterView> {

    /**
     * Cached filter from the first successful loadFilter response; null until then, so earlier
     * calls each make a request.
     */
    FilterResult filterResult;

    public ShoppingListPresenter(FilterView rootView) {
        super(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public FilterModel createModel() {
        return new ShoppingListModel();
    }

    /**
     * Shows the cached filter if present; otherwise it requests one with requestKey and stores the
     * response in onNext.
     */
    public void loadFilter(String requestKey) {
        if (filterResult != null)
        {
            view.showFilter(filterResult);
            return;
        }

        model.getFilterData(requestKey).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<FilterResult>(view.getActivity()) {
                    @Override
                    public void onNext(FilterResult filterResult) {
                        super.onNext(filterResult);
                        // Outer-class qualifier needed because the parameter shadows the cached
                        // field.
                        ShoppingListPresenter.this.filterResult = filterResult;
                        view.showFilter(filterResult);
                    }
                });
    }

    /**
     * Requests filtered items for the JSON query and params. When progress is false, no dialog is
     * passed to the subscriber.
     */
    public void loadFilterList(String json, HashMap<String, Object> params, boolean progress) {
        model.getFilterList(json, params).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<ShoppingListResult>(view.getActivity(),
                        progress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(ShoppingListResult shoppingListResult) {
                        super.onNext(shoppingListResult);
                        // Builds a new list instead of editing the response list. A null response
                        // or a null list gives an empty list, so showShoppingList is still called.
                        List<ShoppingBean> shoppingBeans = new ArrayList<>();
                        if (shoppingListResult != null && shoppingListResult.getList() != null) {
                            for (ShoppingBean shoppingBean : shoppingListResult.getList()) {
                                ShoppingBean sectionBean = null;
                                // An item with a title gets its own header bean of type 1,
                                // carrying only that title, placed just before the item; that item
                                // keeps whatever type it arrived with. Example: A with title "X"
                                // and B with no title become [header X, A, B], with B set to 0.
                                if (shoppingBean.getTitle() != null) {
                                    sectionBean = new ShoppingBean();
                                    sectionBean.setTitle(shoppingBean.getTitle());
                                    sectionBean.setItemType(1);
                                    shoppingBeans.add(sectionBean);
                                } else {
                                    shoppingBean.setItemType(0);
                                }
                                shoppingBeans.add(shoppingBean);
                            }
                        }
                        view.showShoppingList(shoppingBeans);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    /**
     * Requests items for the JSON query. A null response skips showShoppingList; otherwise getList
     * is passed as is, with no header rows and no type changes.
     */
    public void loadList(String json, boolean progress) {
        model.getList(json).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<ShoppingListResult>(view.getActivity(),
                        progress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(ShoppingListResult shoppingListResult) {
                        super.onNext(shoppingListResult);
                        if (shoppingListResult != null) {
                            view.showShoppingList(shoppingListResult.getList());
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }
}
