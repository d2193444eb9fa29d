/*
 * Backs a shop detail screen. It loads the shop detail, the favourite state, share lists and share
 * counts, and adds or removes a favourite, passing each result to the view. Favourite outcomes go
 * through showMessage: the cid string when the shop is a favourite, and null when it is not or has
 * just been removed. Detail and favourite changes hand the view's progress dialog to
 * ProgressSubscriber, while the favourite-state, share and count loads pass null instead.
 */
package com.lantavo.mvp.presenter;

import app.contract.ShopModel;
import app.contract.ShopView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ShoppingDetailModel;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShopDetailResult;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class ShoppingDetailPresenter extends BasePresenter<ShopModel, ShopView> {

    public ShoppingDetailPresenter(ShopView rootView) {
        super(rootView);
    }

    @Override
    public ShopModel createModel() {
        return new ShoppingDetailModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the detail for shopId and passes the result to showShopDetail unchanged.
     */
    public void loadDetail(String shopId) {
        model.getDetail(shopId)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<ShopDetailResult>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(ShopDetailResult shopDetailResult) {
                        super.onNext(shopDetailResult);
                        view.showShopDetail(shopDetailResult);
                    }
                });
    }

    /**
     * Adds a favourite, then parses object.toString() as JSON and reports its cid field. A
     * response with no cid makes getString throw JSONException; the trace is printed and the view
     * is not updated.
     */
    public void addFavour3(String id) {
        model.addFavour(id)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String cid = jsonObject.getString("cid");
                            view.showMessage(cid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Removes a favourite and reports null through showMessage, the same value loadFavour uses for
     * the not-favourited state.
     */
    public void cancelFavour3(String id) {
        model.cancelFavour(id)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        view.showMessage(null);
                    }
                });
    }

    /**
     * Reads the favourite state. A result field equal to the string "1" means favourited, and its
     * cid is shown; any other value shows null without reading cid. Example: {"result":"0"} leads
     * to showMessage(null).
     */
    public void loadFavour(String id) {
        model.getFavour(id)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), null) {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        try {
                            JSONObject jsonObject = new JSONObject(object.toString());
                            String result = jsonObject.getString("result");
                            String cid = null;
                            if ("1".equals(result)) {
                                cid = jsonObject.getString("cid");
                            }
                            view.showMessage(cid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads shares for id, with type and num forwarded as strings. No progress dialog is passed.
     */
    public void loadShares(String id, String type, String num) {
        model.getShare(id, type, num)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<ShareListResult>(view.getActivity(), null) {
                    @Override
                    public void onNext(ShareListResult shareListResult) {
                        super.onNext(shareListResult);
                        view.showShares(shareListResult);
                    }
                });

    }

    /**
     * Loads the share count for id and type and hands it to the view as is.
     */
    public void loadShareCount(String id, String type) {
        model.getShareNum(id, type)
                .compose(RequestTransformer.bindTo(view))
                .subscribe(new ProgressSubscriber<ShareCountResult>(view.getActivity(), null) {
                    @Override
                    public void onNext(ShareCountResult shareCountResult) {
                        super.onNext(shareCountResult);
                        view.showShareCount(shareCountResult);
                    }
                });
    }
}
