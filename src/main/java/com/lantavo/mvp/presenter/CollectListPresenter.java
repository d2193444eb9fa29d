/*
 * Manages a paged list of collected items: it loads a page from a given position for a target and
 * deletes single items by id. A load tells a non-empty page apart from an empty one and signals
 * the end of a refresh on completion. A delete reports success through onItemDeleted without
 * reloading the list.
 */
package com.lantavo.mvp.presenter;

import app.contract.CollectListService;
import app.contract.CollectListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CollectListModel;
import com.lantavo.mvp.model.result.CollectListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CollectListPresenter extends BasePresenter<CollectListService, CollectListView> {

    public CollectListPresenter(CollectListView view) {
        super(view);
    }

    public void deleteCollect(String id) {
        model.collectDelete(id)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // Called only when the delete emits a value; the list is not reloaded
                        // here.
                        view.onItemDeleted();
                    }
                });
    }

    @Override
    public CollectListService createModel() {
        return new CollectListModel();
    }

    /**
     * request collect list
     */
    public void loadCollectList(int startPos, String target) {
        // The position is sent as a string built by concatenation, so 20 becomes "20".
        model.getCollectList(startPos + "", target)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<CollectListResult>(view.getActivity(), null) {
                    @Override
                    public void onNext(CollectListResult collectListResult) {
                        super.onNext(collectListResult);
                        // A null or zero-length list routes to onListEmpty instead of
                        // showCollectList.
                        if (collectListResult.getList() != null && collectListResult.getList().size() > 0) {
                            view.showCollectList(collectListResult);
                        } else {
                            view.onListEmpty();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The end of the refresh is signalled from onComplete, after the inherited
                        // completion handling.
                        view.onRefreshFinished();
                    }
                });
    }

}
