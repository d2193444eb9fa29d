/*
 * Presents restaurant listings. It fetches filter options and food categories through the model,
 * and keeps the first successful result of each in a field so later calls reuse it without a new
 * request. It also fetches restaurant lists, either from a JSON query plus a parameter map or from
 * the JSON query alone. Each request is composed with RequestTransformer.bindTo(view) and handled
 * by a ProgressSubscriber whose onNext hands the result to the view. The two list requests also
 * call hideLoading when the stream completes.
 */
package com.lantavo.mvp.presenter;

import app.contract.RestaurantFilterModel;
import app.contract.RestaurantListView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.RestaurantListModel;
import com.lantavo.mvp.model.result.FilterResult;
import com.lantavo.mvp.model.result.FoodTypeResult;
import com.lantavo.mvp.model.result.RestaurantListResult;

import java.util.HashMap;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class RestaurantListPresenter extends BasePresenter<RestaurantFilterModel, RestaurantListView> {

    /**
     * Filter data from the first successful loadFilter response. It stays null until then, and
     * while it is null every loadFilter call issues a request.
     */
    FilterResult filterResult;

    /**
     * Food types from the first successful loadFoods response. They are cached on the same terms
     * as filterResult.
     */
    FoodTypeResult foodTypeResult;

    public RestaurantListPresenter(RestaurantListView rootView) {
        super(rootView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public RestaurantFilterModel createModel() {
        return new RestaurantListModel();
    }

    /**
     * Shows the cached filter when there is one; otherwise it requests one with requestKey, then
     * caches and shows the response. Calls made before the first response arrives each start their
     * own request, because the cache is filled only in onNext.
     */
    public void loadFilter(String requestKey) {

        if (filterResult != null)
        {

            view.showFilterData(filterResult);
            return;
        }

        model.getFilterData(requestKey).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<FilterResult>(view.getActivity()) {
                    @Override
                    public void onNext(FilterResult filterResult) {
                        super.onNext(filterResult);
                        // Qualified with the outer class because the parameter shadows the field.
                        // A bare filterResult here would assign the parameter and leave the cache
                        // empty.
                        RestaurantListPresenter.this.filterResult = filterResult;
                        view.showFilterData(filterResult);
                    }
                });
    }

    /**
     * Requests a restaurant list for the JSON query and the extra params. When progress is false,
     * the subscriber gets null in place of the view's progress dialog.
     */
    public void loadFilterList(String json, HashMap<String, Object> params, boolean progress) {
        model.getFilterList(json, params).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<RestaurantListResult>(view.getActivity(),
                        progress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(RestaurantListResult listResult) {
                        super.onNext(listResult);
                        view.showRestaurantList(listResult);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Called from onComplete, so loading is hidden after onNext has already
                        // shown the list.
                        view.hideLoading();
                    }
                });
    }

    /**
     * Same cache-then-request pattern as loadFilter, applied to food types and showFoodTypes.
     */
    public void loadFoods(String requestKey) {

        if (foodTypeResult != null)
        {

            view.showFoodTypes(foodTypeResult);
            return;
        }

        model.getFoods(requestKey).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<FoodTypeResult>(view.getActivity()) {
                    @Override
                    public void onNext(FoodTypeResult foodTypeResult) {
                        super.onNext(foodTypeResult);

                        // Outer-class qualifier needed because the parameter shadows the cached
                        // field.
                        RestaurantListPresenter.this.foodTypeResult = foodTypeResult;
                        view.showFoodTypes(foodTypeResult);
                    }
                });
    }

    /**
     * Same as loadFilterList but with no parameter map; the model is queried from the JSON string
     * only.
     */
    public void loadList(String json, boolean progress) {
        model.getList(json).compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<RestaurantListResult>(view.getActivity(),
                        progress ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(RestaurantListResult listResult) {
                        super.onNext(listResult);
                        view.showRestaurantList(listResult);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }
                });
    }
}
