/*
 * Supports manual card binding with three separate requests: fetching binding tips, checking a
 * card code and updating the holder name. Each runs through RequestTransformer and a
 * ProgressSubscriber tied to the view's activity and dialog, and reports back through its own view
 * callback. The presenter keeps no state between them, so no call depends on another having run
 * first.
 */
package com.lantavo.mvp.presenter;

import app.contract.BindCardModel;
import app.contract.BindCardView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.CardBindManualModel;
import com.lantavo.mvp.model.result.BindCardTipsResult;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class CardBindManualPresenter extends BasePresenter<BindCardModel, BindCardView> {

    public CardBindManualPresenter(BindCardView view) {
        super(view);
    }

    @Override
    public BindCardModel createModel() {
        return new CardBindManualModel();
    }

    /**
     * 获取会员卡绑定提示
     */
    public void loadBindCardTips() {
        model.getBindCardTips()
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<BindCardTipsResult>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(BindCardTipsResult result) {
                        super.onNext(result);
                        view.showBindCardTips(result);
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * check card code
     *
     * @param cardCode 卡号
     */
    public void checkDragonCode(String cardCode) {
        // The check reply is a raw string parsed into a JSONObject for showBindCardJson; a
        // JSONException only prints a stack trace and leaves the view without a callback.
        model.checkDragoncode(cardCode)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<String>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        try {
                            view.showBindCardJson(new JSONObject(result));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * update card holder name
     * @param cardId holder name
     */
    public void updateUserName2(String cardId) {
        // The outcome is reduced to a boolean: an ApiException reports false after the inherited
        // error handling, and any emitted value reports true regardless of its content.
        model.updateUserName(cardId)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onApiError(ApiException e) {
                        super.onApiError(e);
                        view.showBindResult(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showBindResult(true);
                    }
                });
    }
}
