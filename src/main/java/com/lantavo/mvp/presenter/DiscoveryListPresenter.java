/*
 * Loads the discovery list and hands only its inner list to the view through showDiscoveryItems,
 * with the request run through RequestTransformer and a ProgressSubscriber.
 */
package com.lantavo.mvp.presenter;

import app.contract.DiscoveryModel3;
import app.contract.DiscoveryListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.DiscoveryListModel;
import com.lantavo.mvp.model.result.DiscoveryListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class DiscoveryListPresenter extends BasePresenter<DiscoveryModel3, DiscoveryListView> {

    public DiscoveryListPresenter(DiscoveryListView view) {
        super(view);
    }

    @Override
    public DiscoveryModel3 createModel() {
        return new DiscoveryListModel();
    }

    /**
     * get discovery list
     */
    public void loadDiscoveryList() {
        model.getDiscoveryList()
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<DiscoveryListResult>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(DiscoveryListResult result) {
                        super.onNext(result);
                        // The wrapper result is unwrapped here, and the view receives
                        // result.getList() as is, with no null or empty check in this presenter.
                        view.showDiscoveryItems(result.getList());
                    }
                });
    }
}
