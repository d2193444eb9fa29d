/*
 * Cancels a pending payment for a meeting id through the model and, once the call emits a value,
 * tells the view to show its empty state.
 */
package com.lantavo.mvp.presenter;

import app.contract.CancelPayModel;
import app.contract.ReloadView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CarParkServiceStatusModel;

import app.http.observer.ProgressSubscriber;

public class CarParkServiceStatusPresenter extends BasePresenter<CancelPayModel, ReloadView> {
    public CarParkServiceStatusPresenter(ReloadView view) {
        super(view);
    }

    /**
     * end pay
     */
    public void cancelPayment(String meetingId) {
        // The observable is subscribed directly, with no RequestTransformer step; any emitted
        // value, whatever its content, triggers showEmpty.
        model.cancelPay(meetingId)
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), false) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showEmpty();
                    }
                });
    }

    @Override
    public CancelPayModel createModel() {
        return new CarParkServiceStatusModel();
    }
}
