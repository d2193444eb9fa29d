/*
 * Pages through the user's followed flights and unfollows a flight. loadMyFlights keeps one live
 * list subscriber in listObserver and disposes the previous one before each request. pageIndex
 * records the next page to ask for.
 */
package com.lantavo.mvp.presenter;

import app.contract.FlightModelContract;
import app.contract.FlightSelectView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.FlightModel;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.result.MyFlightResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class FlightPresenter extends BasePresenter<FlightModelContract, FlightSelectView> {

    /**
     * The next page number to request. It is set to 1 on refresh and advanced by one for each
     * delivered page.
     */
    int pageIndex = 0;
    /**
     * The subscriber of the latest list request, kept so a newer call can dispose it.
     */
    ProgressSubscriber<MyFlightResult> listObserver;

    public FlightPresenter(FlightSelectView view) {
        super(view);
    }

    /**
     * 取消关注航班
     */
    public void cancelAttendFlight4(final FlightBean flight) {
        model.cancelAttendFlight(flight)
                .compose(RequestTransformer.bind(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object s) {
                        super.onNext(s);
                        // On success the unfollowed flight is passed to view.onFlightSelected.
                        view.onFlightSelected(flight);
                    }
                });
    }

    @Override
    public FlightModelContract createModel() {
        return new FlightModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取关注的航班列表
     *
     * @param pageSize         分页数量
     * @param isRefresh        true 下拉刷新
     * @param showLoadingState 加载状态
     */
    public void loadMyFlights(int pageSize, final boolean isRefresh, boolean showLoadingState) {
        // Disposing the previous subscriber stops an older, slower page from reaching the view or
        // advancing pageIndex after a newer request.
        if (listObserver != null) {
            listObserver.dispose();
        }
        // Uses the inherited context rather than view.getActivity(). When showLoadingState is
        // false, a null dialog is passed.
        listObserver = new ProgressSubscriber<MyFlightResult>(context, showLoadingState ? view.getProgressDialog() : null) {
            @Override
            public void onNext(MyFlightResult flightListResult) {
                super.onNext(flightListResult);
                view.showFlightList(flightListResult.getList(), isRefresh);
                // Advancing here rather than at request time means a failed page is asked for
                // again on the next load. Example: refresh requests page 1, delivery sets
                // pageIndex to 2, and the next load-more requests page 2.
                pageIndex++;
            }

            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }
        };

        // The reset comes after the subscriber is built but before getList reads pageIndex.
        if (isRefresh) {
            pageIndex = 1;
        }

        model.getList(pageSize, pageIndex)
                .compose(RequestTransformer.bind(view))
                .subscribe(listObserver);
    }

}
