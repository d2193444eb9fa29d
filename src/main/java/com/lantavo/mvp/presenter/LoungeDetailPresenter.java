/*
 * Loads a lounge's detail, buttons, favour state, share count and share list, and adds or cancels
 * a favour. Detail and the favour changes use the view's progress dialog, and the other loads pass
 * null. The three favour methods all report back through view.showError, with a cid string when
 * the lounge is favoured and null when it is not.
 */
package com.lantavo.mvp.presenter;

import app.contract.LoungeModel;
import app.contract.LoungeDetailView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.LoungeDetailModel;
import com.lantavo.mvp.model.result.LoungeDetailButtonResult;
import com.lantavo.mvp.model.result.LoungeDetailResult;
import com.lantavo.mvp.model.result.ShareCountResult;
import com.lantavo.mvp.model.result.ShareListResult;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class LoungeDetailPresenter extends BasePresenter<LoungeModel, LoungeDetailView> {


    public LoungeDetailPresenter(LoungeDetailView loungeDetailView) {
        super(loungeDetailView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public LoungeModel createModel() {
        return new LoungeDetailModel();
    }

    public void loadLoungeDetail(String lid) {
        // The detail result is passed to showLoungeDetail without change.
        model.getDetail(lid)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<LoungeDetailResult>(this.view.getActivity(), view.getProgressDialog()) {

                    @Override
                    public void onNext(LoungeDetailResult detailResult) {
                        super.onNext(detailResult);
                        view.showLoungeDetail(detailResult);
                    }

                });
    }

    public void loadButtons(String lid) {
        // Loads without a progress dialog; the result goes straight to showDetailButton.
        model.getButton(lid)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<LoungeDetailButtonResult>(this.view.getActivity(), null) {

                    @Override
                    public void onNext(LoungeDetailButtonResult buttonResult) {
                        super.onNext(buttonResult);
                        view.showDetailButton(buttonResult);
                    }

                });
    }

    public void loadFavourState(String lid) {
        // Only a result of "1" reads cid. For example, {"result":"1","cid":"7"} gives
        // showError("7"), while {"result":"0"} gives showError(null). A "1" without cid throws and
        // no callback runs.
        model.getFavour(lid)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), null) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            String result = object.getString("result");
                            String uid = null;
                            if ("1".equals(result)) {
                                uid = object.getString("cid");
                            }
                            view.showError(uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void loadShareCount(String lid, String city) {
        // The lounge id and city are passed to getShareNum; the count result goes to
        // showShareCount.
        model.getShareNum(lid, city)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<ShareCountResult>(this.view.getActivity(), null) {

                    @Override
                    public void onNext(ShareCountResult countResult) {
                        super.onNext(countResult);
                        view.showShareCount(countResult);
                    }

                });
    }

    public void loadShareList(String lid, String city, String type) {
        // The type is forwarded with the lounge id and city; the list result goes to
        // showShareList.
        model.getShare(lid, city, type)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<ShareListResult>(this.view.getActivity(), null) {

                    @Override
                    public void onNext(ShareListResult listResult) {
                        super.onNext(listResult);
                        view.showShareList(listResult);
                    }

                });
    }

    public void addFavour2(String uid) {
        // The argument uid is sent to addFavour. The value shown is the cid from the response,
        // held in a local variable that shadows the argument inside onNext.
        model.addFavour(uid)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        try {
                            JSONObject object = new JSONObject(o.toString());
                            // A response without cid throws JSONException, which is printed, and
                            // showError is not called.
                            String uid = object.getString("cid");
                            view.showError(uid);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    public void cancelFavour2(String uid) {
        // On success showError(null) is called, which is the same value loadFavourState reports
        // when the result is not "1".
        model.cancelFavour(uid)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(this.view.getActivity(), view.getProgressDialog(), true) {

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showError(null);
                    }

                });
    }

}
