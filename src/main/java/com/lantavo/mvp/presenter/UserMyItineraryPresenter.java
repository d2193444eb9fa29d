/*
 * Loads the itineraries tied to a phone number and shows either the list or an empty state.
 */
package com.lantavo.mvp.presenter;

import app.contract.MyItineraryApi;
import app.contract.ItineraryView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserMyItineraryModel;
import com.lantavo.mvp.model.result.ScheduleMyListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserMyItineraryPresenter extends BasePresenter<MyItineraryApi, ItineraryView> {

    public UserMyItineraryPresenter(ItineraryView view) {
        super(view);
    }

    @Override
    public MyItineraryApi createModel() {
        return new UserMyItineraryModel();
    }

    public void loadMyItinerary(String phone) {
        // phone is passed unchanged to getMyList, and the view's progress dialog is attached to
        // the request.
        model.getMyList(phone)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<ScheduleMyListResult>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(ScheduleMyListResult result) {
                        super.onNext(result);
                        // A null list and a list of size zero both lead to showEmpty; a list with
                        // one or more entries goes to showItinerary.
                        if (result.getList() != null && result.getList().size() > 0) {
                            view.showItinerary(result.getList());
                        } else {
                            view.showEmpty();
                        }
                    }
                });
    }
}
