/*
 * Loads the list of cards the user can donate and shows it on the view. The request uses a
 * LoadingDialogController built on the view's activity instead of the view's own progress dialog.
 */
package com.lantavo.mvp.presenter;

import app.contract.DonateCardModel;
import app.contract.DonateCardView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserDonateModel;
import com.lantavo.mvp.model.result.DonateCardListResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

import app.dialog.LoadingDialogController;

public class UserDonatePresenter extends BasePresenter<DonateCardModel, DonateCardView> {

    public UserDonatePresenter(DonateCardView view) {
        super(view);
    }

    @Override
    public DonateCardModel createModel() {
        return new UserDonateModel();
    }

    public void loadCardList() {
        model.getCardList()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<DonateCardListResult>(view.getActivity(),
                        new LoadingDialogController(view.getActivity()), false) {
                    @Override
                    public void onNext(DonateCardListResult result) {
                        super.onNext(result);
                        view.showDonateCards(result);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
