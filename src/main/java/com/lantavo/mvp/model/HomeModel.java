/*
 * Loads each section of the home page as its own request: banner, entrance products, lounges,
 * restaurants, shops, travel items and an itinerary tip. Every section call except getItinerary
 * takes the airport code. Each method returns an independent Observable and the class keeps no
 * state, so sections can be requested in any order.
 */
package com.lantavo.mvp.model;

import app.contract.HomeModel2;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeItineraryResult;
import com.lantavo.mvp.model.result.HomeLoungeResult;
import com.lantavo.mvp.model.result.HomeProductResult;
import com.lantavo.mvp.model.result.HomeRestaurantResult;
import com.lantavo.mvp.model.result.HomeShopResult;
import com.lantavo.mvp.model.result.HomeTravelResult;

import io.reactivex.Observable;

import app.network2.ApiClient;

/**
 * 主页面model
 */
public class HomeModel extends BaseModel
        implements HomeModel2 {

    @Override
    public Observable<HomeBannerResult> getBanner(String airportCode) {
        return ApiClient.request("/VirtualCard-v7/index/getBanner")
                .param("airportCode", airportCode)
                .execute(HomeBannerResult.class);
    }

    /**
     * Sends no parameters, so the same request serves every airport.
     */
    @Override
    public Observable<HomeItineraryResult> getItinerary() {
        return ApiClient.request("/VirtualCard-v7/index/getLimousineListsTip")
                .execute(HomeItineraryResult.class);
    }

    /**
     * The entrance call is typed as HomeProductResult, not as a separate entrance type.
     */
    @Override
    public Observable<HomeProductResult> getEntrance(String airportCode) {
        return ApiClient.request("/VirtualCard-v7/index/getEntrance")
                .param("airportCode", airportCode)
                .execute(HomeProductResult.class);
    }

    @Override
    public Observable<HomeLoungeResult> getLounge(String airportCode) {
        return ApiClient.request("/VirtualCard-v7/index/loungeList")
                .param("airportCode", airportCode)
                .execute(HomeLoungeResult.class);
    }

    @Override
    public Observable<HomeRestaurantResult> getRestaurant(String airportCode) {
        return ApiClient.request("/VirtualCard-v7/index/restaurantList")
                .param("airportCode", airportCode)
                .execute(HomeRestaurantResult.class);
    }

    /**
     * Like the restaurant and lounge calls, this sends only airportCode, to the index shop path.
     */
    public Observable<HomeShopResult> getShop(String airportCode) {
        return ApiClient.request("/VirtualCard-v7/index/shopList")
                .param("airportCode", airportCode)
                .execute(HomeShopResult.class);
    }

    /**
     * Travel items come from the institute path, not the index path the other sections use, though
     * the call takes the same airportCode.
     */
    public Observable<HomeTravelResult> getTravel(String airportCode) {
        return ApiClient.request("/VirtualCard-v7/institute/index")
                .param("airportCode", airportCode)
                .execute(HomeTravelResult.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
