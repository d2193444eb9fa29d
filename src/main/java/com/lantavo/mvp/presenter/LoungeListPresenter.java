/*
 * Drives the lounge list screen by fetching filter options and lounge lists through a
 * LoungeListModel and handing each result to the LoungeListView. Filter options are cached in two
 * fields, so a repeat loadFilterData call for product id 0 or 1 is answered from memory with no
 * request. The cache lasts as long as this presenter instance. Lounge lists are never cached and
 * are fetched again on every call.
 */
package com.lantavo.mvp.presenter;

import app.contract.LoungeFilterModel;
import app.contract.LoungeListView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.LoungeListModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.LoungeListResult;

import java.util.HashMap;

/**
 * Describe:休息室列表页
 */

public class LoungeListPresenter extends BasePresenter<LoungeFilterModel, LoungeListView> {
    /**
     * Cached filter result for productId 0. It stays null until the first successful load for that
     * id.
     */
    FilterResult firstFilterResult;
    /**
     * Holds the filter result of the most recent load for any nonzero productId, but it is only
     * read back for productId 1. Other ids, such as 2, overwrite it and still refetch every time.
     */
    FilterResult secondFilterResult;

    public LoungeListPresenter(LoungeListView view) {
        super(view);
    }

    @Override
    public LoungeFilterModel createModel() {
        return new LoungeListModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 获取筛选条件
     */
    public void loadFilterData(String cityCode, int productId) {
        //已加载过的筛选条件直接复用
        if (productId == 0 && null != firstFilterResult) {
            view.showFilterResult(firstFilterResult, productId);
            return;
        }
        if (1 == productId && null != secondFilterResult) {
            view.showFilterResult(secondFilterResult, productId);
            return;
        }

        // A cache miss reaches here. cityCode is not part of the cache key, so a later call with
        // another city and the same product id 0 or 1 gets the first city's cached filters.
        model.getFilterData(cityCode, productId)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<FilterResult>(view.getActivity()) {
                    @Override
                    public void onNext(FilterResult data) {
                        super.onNext(data);
                        // The result is stored before it is shown, so the next call for the same
                        // id hits the cache. For example, a productId of 2 lands in
                        // secondFilterResult here.
                        if (0 == productId) {
                            firstFilterResult = data;
                        } else {
                            secondFilterResult = data;
                        }
                        view.showFilterResult(data, productId);
                    }
                });
    }

    /**
     * 获取休息室列表集合
     */
    public void loadLoungeList(String cityCode, String keywords, int productId, HashMap<String, Object> sorts,
                               boolean cancelable) {
        model.getFilterList(cityCode, keywords, productId, sorts)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<LoungeListResult>(view.getActivity(),
                        cancelable ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(LoungeListResult data) {
                        super.onNext(data);
                        view.showLoungeList(data, productId);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // This runs on completion, after onNext has already handed the list to the
                        // view.
                        view.hideLoading();
                    }
                });
    }

}
