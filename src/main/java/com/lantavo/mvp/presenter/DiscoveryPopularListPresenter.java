/*
 * Requests one page of the popular share list from a start position and passes that page's inner
 * list to the view.
 */
package com.lantavo.mvp.presenter;

import app.contract.PopularModel;
import app.contract.PopularView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.DiscoveryPopularListModel;
import com.lantavo.mvp.model.result.SharePopularListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class DiscoveryPopularListPresenter extends BasePresenter<PopularModel, PopularView> {

    public DiscoveryPopularListPresenter(PopularView view) {
        super(view);
    }

    @Override
    public PopularModel createModel() {
        return new DiscoveryPopularListModel();
    }

    /**
     * request popular list
     *
     * @param startPos start position
     */
    public void loadPopularList(int startPos) {
        // The start position is sent as a string, so 0 becomes "0"; no paging state is kept here,
        // so the caller tracks the position.
        model.getPopularList(startPos + "")
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<SharePopularListResult>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(SharePopularListResult sharePopularListResult) {
                        super.onNext(sharePopularListResult);
                        // Only getList() of the result reaches showPopular, with no check for null
                        // or size.
                        view.showPopular(sharePopularListResult.getList());
                    }
                });
    }

}
