/*
 * Requests the card list with no arguments and hands the result to the view's showCardError
 * callback, then hides the loading indicator once the stream completes.
 */
package com.lantavo.mvp.presenter;

import app.contract.CardModel;
import app.contract.CardListErrorView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.result.CardListResult;
import com.lantavo.mvp.model.result.CardListUnbindModel;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class CardListUnbindPresenter extends BasePresenter<CardModel, CardListErrorView> {

    public CardListUnbindPresenter(CardListErrorView view) {
        super(view);
    }

    @Override
    public CardModel createModel() {
        return new CardListUnbindModel();
    }

    /**
     * request card list
     */
    public void loadUnbindCardList(boolean showProgress) {
        model.getCardList().compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<CardListResult>(view.getActivity(), showProgress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(CardListResult result) {
                        super.onNext(result);
                        // Every successful result, whatever its contents, goes to showCardError;
                        // this presenter has no other result callback.
                        view.showCardError(result);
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
