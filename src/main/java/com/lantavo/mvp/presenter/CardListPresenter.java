/*
 * Loads the member card list for a given status and hands it to the view, with an optional
 * progress dialog and a hideLoading call when the request completes.
 */
package com.lantavo.mvp.presenter;

import app.contract.CardListModel2;
import app.contract.CardListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CardListModel;
import com.lantavo.mvp.model.result.CardListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CardListPresenter extends BasePresenter<CardListModel2, CardListView> {

    public CardListPresenter(CardListView view) {
        super(view);
    }

    @Override
    public CardListModel2 createModel() {
        return new CardListModel();
    }

    /**
     * 获取会员卡列表
     */
    public void loadCardList(int cardStatus, boolean showProgress) {
        model.getCardList(cardStatus)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<CardListResult>(view.getActivity(), showProgress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(CardListResult result) {
                        super.onNext(result);
                        view.showCardList(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
