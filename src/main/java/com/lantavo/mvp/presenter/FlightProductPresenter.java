/*
 * Loads the products offered around a flight for a business class and flattens the grouped
 * response into one list of FlightProductBean rows for the view. Each group adds a type-1 header
 * row with its title name and action, followed by one row per item. The group's type decides how
 * each item's fields map onto its row.
 */
package com.lantavo.mvp.presenter;

import app.contract.FlightProductModel2;
import app.contract.FlightProductView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FlightProductModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.bean.FlightProductBean;
import com.lantavo.mvp.model.result.FlightProductResult;

import java.util.ArrayList;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

/**
 * 航班产品详情
 */
public class FlightProductPresenter extends BasePresenter<FlightProductModel2, FlightProductView> {

    @Override
    public FlightProductModel2 createModel() {
        return new FlightProductModel();
    }


    public FlightProductPresenter(FlightProductView view) {
        super(view);
    }


    /**
     * 产品详情
     */
    public void loadProducts(FlightBean flight, String bizClass) {
        // The subscriber gets a null dialog, so this load runs without the view's progress dialog.
        model.getProduct(flight, bizClass)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<FlightProductResult>(view.getActivity(), null) {
                    @Override
                    public void onNext(FlightProductResult result) {
                        super.onNext(result);

                        // Example: a traffic group with two items followed by another group with
                        // one item gives rows of types 1,2,2,1,3.
                        List<FlightProductBean> list = new ArrayList<>();
                        // Any exception while flattening, such as a null title or list, ends the
                        // loops. The rows built so far are still shown, so the view can receive a
                        // partial or empty list.
                        try {
                            for (FlightProductResult.SortListBean bean : result.getSortList()) {
                                FlightProductResult.SortListBean.TitleBean title = bean.getTitle();
                                FlightProductBean productBean = new FlightProductBean();
                                productBean.setItemType(1);
                                productBean.setTitle(title.getName());
                                productBean.setAction(title.getAction());
                                list.add(productBean);

                                for (FlightProductResult.SortListBean.ListBean item : bean.getList()) {
                                    FlightProductBean productBean2 = new FlightProductBean();
                                    // Items in a "traffic" group take name and text from their
                                    // nested title (type 2). Items of any other group take name,
                                    // location and score (type 3). Image URL and action are copied
                                    // for both.
                                    if ("traffic".equals(bean.getType())) {
                                        productBean2.setTitle(item.getTitle().getName());
                                        productBean2.setDes(item.getTitle().getText());
                                        productBean2.setItemType(2);
                                    } else {
                                        productBean2.setTitle(item.getName());
                                        productBean2.setDes(item.getLocation());
                                        productBean2.setItemType(3);
                                        productBean2.setScore(item.getScore());
                                    }
                                    productBean2.setImgUrl(item.getImgUrl());
                                    productBean2.setAction(item.getAction());
                                    list.add(productBean2);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        view.showFlightProducts(list);
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
