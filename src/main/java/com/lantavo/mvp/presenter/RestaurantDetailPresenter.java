/*
 * Drives a restaurant detail screen: it loads the detail, its shares and share count, and reads,
 * adds and removes the favourite mark. Each call passes through
 * RequestTransformer.bindView(rootView). The detail load and favourite changes use the view's
 * progress dialog, while the favourite check, share list and share count pass none. All three
 * favourite methods report through showError with either a cid string or null. That cid is the
 * kind of value cancelFavourite takes as its argument.
 */
package com.lantavo.mvp.presenter;

import app.contract.RestaurantDetailApi;
import app.contract.ShareRestaurantView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.RestaurantDetailModel;
import com.lantavo.mvp.model.result.RestaurantDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class RestaurantDetailPresenter extends BasePresenter<RestaurantDetailApi, ShareRestaurantView> {
    public RestaurantDetailPresenter(ShareRestaurantView shareRestaurantView) {
        super(shareRestaurantView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The server's reply to adding a favourite must carry a "cid", which is the value
     * cancelFavourite expects.
     */
    public void addFavourite(String merId) {
        model.addFavour(merId).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // getString throws if "cid" is absent, so such a reply is printed below and
                    // showError is not called.
                    String cid = jsonObject.getString("cid");
                    rootView.showError(cid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void cancelFavourite(String cid) {
        model.cancelFavour(cid).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), rootView.getProgressDialog(), true) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                // Passes null after removal, the same value loadFavourite sends for a merchant
                // that is not a favourite.
                rootView.showError(null);
            }
        });
    }

    @Override
    public RestaurantDetailApi createModel() {
        return new RestaurantDetailModel();
    }

    public void loadDetail(String merId) {
        // The detail is loaded under the view's progress dialog and forwarded whole.
        model.getDetail(merId).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<RestaurantDetailResult>(rootView.getActivity(),rootView.getProgressDialog()) {
            @Override
            public void onNext(RestaurantDetailResult restaurantDetailResult) {
                super.onNext(restaurantDetailResult);
                rootView.showRestaurantDetail(restaurantDetailResult);
            }
        });
    }

    public void loadFavourite(String merId) {
        model.getFavour(merId).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<Object>(rootView.getActivity(), null) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    // result "1" marks a favourite. {"result":"1","cid":"42"} gives "42", while
                    // {"result":"0"} gives null without reading cid. A missing "result" key
                    // throws, and the view call is skipped.
                    String cid = "1".equals(jsonObject.getString("result")) ? jsonObject.getString("cid") : null;
                    rootView.showError(cid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void loadShares(String merId, String pageNum, String pageSize) {
        // pageNum and pageSize are strings passed through unchanged, and no dialog is supplied for
        // paging.
        model.getShare(merId, pageNum, pageSize).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<ShareListResult>(rootView.getActivity(), null) {
            @Override
            public void onNext(ShareListResult shareListResult) {
                super.onNext(shareListResult);
                rootView.showShareList(shareListResult);
            }
        });
    }

    public void loadShareCount(String merId, String type) {
        // type is forwarded unchanged alongside merId, and no dialog is supplied.
        model.getShareNum(merId, type).compose(RequestTransformer.bindView(rootView)).subscribe(new ProgressSubscriber<ShareCountResult>(rootView.getActivity(), null) {
            @Override
            public void onNext(ShareCountResult shareCountResult) {
                super.onNext(shareCountResult);
                rootView.showShareCount(shareCountResult);
            }
        });
    }
}
