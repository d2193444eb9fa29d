/*
 * Fetches the meal combos for a combo key from MealComboListModel and shows them in the
 * MealComboView, with the view's progress dialog attached to the request.
 */
package com.lantavo.mvp.presenter;

import app.contract.MealComboModel;
import app.contract.MealComboView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MealComboListModel;
import com.lantavo.mvp.model.result.MealComboListResult;

/**
 * Describe:显示用餐套餐
 */

public class MealComboListPresenter extends BasePresenter<MealComboModel, MealComboView> {

    public MealComboListPresenter(MealComboView view) {
        super(view);
    }

    @Override
    public MealComboModel createModel() {
        return new MealComboListModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示用餐套餐
     */
    public void loadMealCombos(String comboKey) {
        // comboKey is passed to the model without any check, and each call triggers a fresh
        // request.
        model.getData(comboKey)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<MealComboListResult>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(MealComboListResult data) {
                        super.onNext(data);
                        // The presenter does not inspect data, so the view receives exactly what
                        // the model emits.
                        view.showMealCombo(data);
                    }
                });
    }
}
