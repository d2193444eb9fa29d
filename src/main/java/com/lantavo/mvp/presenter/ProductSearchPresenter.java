/*
 * Searches products by keyword, type and page and passes the matching list to the view. The
 * request passes through RequestTransformer.bindView(rootView) and runs under the view's progress
 * dialog. Only the list from the result reaches the view, not the rest of it.
 */
package com.lantavo.mvp.presenter;

import app.contract.ProductSearchModel2;
import app.contract.LoungeView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ProductSearchModel;
import com.lantavo.mvp.model.bean.SearchBean;
import com.lantavo.mvp.model.result.ProductSearchResult;

import java.util.ArrayList;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ProductSearchPresenter extends BasePresenter<ProductSearchModel2, LoungeView> {
    List<SearchBean> searchBeans = new ArrayList<>();

    public ProductSearchPresenter(LoungeView loungeSearchView) {
        super(loungeSearchView);
    }

    @Override
    public ProductSearchModel2 createModel() {
        return new ProductSearchModel();
    }

    /**
     * pageNum is a string and is forwarded as given, so the caller formats page numbers.
     */
    public void searchProducts(String keyword, String type, String pageNum) {
        model.getData(keyword, type, pageNum).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<ProductSearchResult>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onApiError(ApiException e) {
                // Only super runs on an API error, so a failed search produces no showLounges
                // call.
                super.onApiError(e);
            }

            @Override
            public void onNext(ProductSearchResult productSearchResult) {
                super.onNext(productSearchResult);
                // getList() is passed without a null or empty check, so whatever the result holds,
                // even an empty list, goes to the view as is.
                rootView.showLounges(productSearchResult.getList());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
