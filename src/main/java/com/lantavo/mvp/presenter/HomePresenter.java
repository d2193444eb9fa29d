/*
 * Loads the home screen's banner, entry products, itinerary, lounges and restaurants, each from
 * its own model request. Every request goes through RequestTransformer.create(view) and a
 * ProgressSubscriber built on the view's activity. Each onNext hands the result, or beans
 * converted from it, to the matching view method. loadLoungesAndRestaurants starts two independent
 * requests. Lounge groups are split into the second and third home sections, and restaurants fill
 * the first.
 */
package com.lantavo.mvp.presenter;

import app.contract.HomeModel2;
import app.contract.HomeView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.HomeModel;
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.model.bean.LoungeBean;
import com.lantavo.mvp.model.bean.RestaurantBean;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeItineraryResult;
import com.lantavo.mvp.model.result.HomeLoungeResult;
import com.lantavo.mvp.model.result.HomeProductResult;
import com.lantavo.mvp.model.result.HomeRestaurantResult;

import java.util.ArrayList;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class HomePresenter extends BasePresenter<HomeModel2, HomeView> {

    /**
     * The parameter is named homeModel but is the HomeView handed to BasePresenter.
     */
    public HomePresenter(HomeView homeModel) {
        super(homeModel);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public HomeModel2 createModel() {
        // Supplies the HomeModel that this presenter uses as its HomeModel2.
        return new HomeModel();
    }

    /**
     * 获取横幅
     */
    public void loadBanner(String cityCode) {
        // The banner result goes to showBanner unchanged; onApiError only delegates to super.
        model.getBanner(cityCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<HomeBannerResult>(this.view.getActivity()) {

                    @Override
                    public void onApiError(ApiException mApiException) {
                        super.onApiError(mApiException);
                    }

                    @Override
                    public void onNext(HomeBannerResult bannerResult) {
                        super.onNext(bannerResult);
                        view.showBanner(bannerResult);
                    }

                });
    }

    /**
     * 获取入口
     */
    public void loadEntrance(String cityCode) {
        // Unlike loadBanner, this subscriber also calls view.hideLoading after the superclass
        // completion.
        model.getEntrance(cityCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<HomeProductResult>(this.view.getActivity()) {

                    @Override
                    public void onNext(HomeProductResult result) {
                        super.onNext(result);
                        view.showProducts(result);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.hideLoading();
                    }

                });
    }

    /**
     * 获取行程
     */
    public void loadItinerary() {
        // The itinerary result is passed straight to showItinerary.
        model.getItinerary()
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<HomeItineraryResult>(this.view.getActivity()) {

                    @Override
                    public void onNext(HomeItineraryResult result) {
                        super.onNext(result);
                        view.showItinerary(result);
                    }

                });
    }

    /**
     * 获取贵宾厅与餐厅
     */
    public void loadLoungesAndRestaurants(String cityCode) {
        model.getLounge(cityCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<HomeLoungeResult>(this.view.getActivity()) {

                    @Override
                    public void onNext(HomeLoungeResult result) {
                        super.onNext(result);
                        // A null result or a null or empty list takes the else branch, which
                        // clears both lounge sections with null data and a null action.
                        if (result != null && result.getList() != null && result.getList().size() > 0) {
                            int count = result.getList().size();

                            // Type "0" fills the second section and "1" fills the third; any other
                            // type is skipped. The more-action is passed only when showMore is 1,
                            // otherwise null.
                            for (int i = 0; i < count; i++) {
                                HomeLoungeResult.ListBean bean = result.getList().get(i);
                                if ("0".equals(bean.getLoungeType())) {
                                    view.showHomeSecond(convertLoungeBean(bean), bean.getShowMore() == 1 ? bean.getMoreAction() : null);
                                    // With a single item the other section is cleared. For
                                    // example, one "0" group gives showHomeSecond(data) then
                                    // showHomeThird(null, null). With two "0" groups
                                    // showHomeSecond runs twice and the third section is never
                                    // set.
                                    if (count == 1) {
                                        view.showHomeThird(null, null);
                                    }
                                } else if ("1".equals(bean.getLoungeType())) {
                                    view.showHomeThird(convertLoungeBean(bean), bean.getShowMore() == 1 ? bean.getMoreAction() : null);
                                    if (count == 1) {
                                        view.showHomeSecond(null, null);
                                    }
                                }
                            }

                        } else {
                            view.showHomeSecond(null, null);
                            view.showHomeThird(null, null);
                        }
                    }

                });

        // 对于餐厅
        model.getRestaurant(cityCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<HomeRestaurantResult>(this.view.getActivity()) {

                    @Override
                    public void onNext(HomeRestaurantResult result) {
                        super.onNext(result);
                        List<HomeBean> beans = new ArrayList<>();
                        // A null or empty list still reaches showHomeFirst, but as an empty list
                        // rather than null.
                        if (result.getList() != null && result.getList().size() > 0) {
                            int count = result.getList().size();
                            for (int i = 0; i < count; i++) {
                                RestaurantBean bean = result.getList().get(i);
                                // The restaurant name becomes the title and the business list
                                // becomes the tags; no working state or label tag is copied here.
                                HomeBean homeBean = new HomeBean();
                                homeBean.setAction(bean.getAction());
                                homeBean.setImgUrl(bean.getImgUrl());
                                homeBean.setLocation(bean.getLocation());
                                homeBean.setTitle(bean.getName());
                                homeBean.setTags(bean.getBusinessList());
                                homeBean.setScore(bean.getScore());
                                homeBean.setScoreDes(bean.getScoreDesc());
                                homeBean.setCommentCount(bean.getCommentCount());
                                homeBean.setCommentCountDesc(bean.getCommentCountDesc());
                                homeBean.setProductLocation(bean.getProductLocation());

                                beans.add(homeBean);
                            }
                        }

                        // The more-action is passed only when the result's showMore is 1.
                        view.showHomeFirst(beans, result.getShowMore() == 1 ? result.getMoreAction() : null);
                    }

                });
    }

    /**
     * Maps each LoungeBean in the group's nested list to a HomeBean, copying the restaurant fields
     * plus working state and lableTag. The nested list must be non-null; an empty list returns an
     * empty list.
     */
    private List<HomeBean> convertLoungeBean(HomeLoungeResult.ListBean bean1) {
        List<HomeBean> beans = new ArrayList<>();
        for (int j = 0; j < bean1.getList().size(); j++) {
            LoungeBean bean = bean1.getList().get(j);
            HomeBean homeBean = new HomeBean();
            homeBean.setAction(bean.getAction());
            homeBean.setImgUrl(bean.getImgUrl());
            homeBean.setLocation(bean.getLocation());
            homeBean.setTitle(bean.getName());
            homeBean.setTags(bean.getBusinessList());
            homeBean.setScore(bean.getScore());
            homeBean.setScoreDes(bean.getScoreDesc());
            homeBean.setCommentCount(bean.getCommentCount());
            homeBean.setCommentCountDesc(bean.getCommentCountDesc());
            homeBean.setWorkingState(bean.getWorkingState());
            homeBean.setProductLocation(bean.getProductLocation());
            homeBean.setLableTag(bean.getLableTag());
            beans.add(homeBean);
        }
        return beans;
    }

}
