/*
 * Loads the restaurants for an airport and a user, and shows them only when the server marks the
 * reply as successful.
 */
package com.lantavo.mvp.presenter;

import app.contract.ResListModel;
import app.contract.ResListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserCouponChooseRestaurantModel;
import com.lantavo.mvp.model.result.ResListByAirportResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserCouponChooseRestaurantPresenter extends BasePresenter<ResListModel, ResListView> {

    public UserCouponChooseRestaurantPresenter(ResListView view) {
        super(view);
    }

    @Override
    public ResListModel createModel() {
        return new UserCouponChooseRestaurantModel();
    }

    public void loadRestaurantList(String airport, String userId) {
        model.getResListByAirport(airport, userId)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<ResListByAirportResult>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(ResListByAirportResult result) {
                        super.onNext(result);
                        // Only a reply whose state is "11" reaches showResListByAirport. A reply
                        // with any other state is dropped here without any call to the view.
                        if (result.getState().equals("11")) {
                            view.showResListByAirport(result);
                        }
                    }
                });
    }
}
