/*
 * Loads location data for one product through MapModel and passes the result unchanged to the
 * ProductLocationView, with the view's progress dialog attached to the request.
 */
package com.lantavo.mvp.presenter;

import app.contract.ProductLocationModel;
import app.contract.ProductLocationView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MapModel;
import com.lantavo.mvp.model.result.ProductLocationResult;

/**
 * Describe:地图:查询产品位置
 */

public class MapPresenter extends BasePresenter<ProductLocationModel, ProductLocationView> {

    public MapPresenter(ProductLocationView view) {
        super(view);
    }

    @Override
    public ProductLocationModel createModel() {
        return new MapModel();
    }


    /**
     * 加载产品位置
     */
    public void loadProductLocation(String productId) {
        // productId goes to the model as given. Nothing is cached or deduplicated, so repeated
        // calls each make a request and each reach showProductLocation.
        model.getProduct(productId)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<ProductLocationResult>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(ProductLocationResult data) {
                        super.onNext(data);
                        view.showProductLocation(data);
                    }
                });
    }
}
