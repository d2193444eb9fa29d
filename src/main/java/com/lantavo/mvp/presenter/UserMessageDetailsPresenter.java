/*
 * Loads pages of the user's messages of one type and marks messages as read. loadUserMessages
 * parses each reply into a JSONObject for showMessages and calls onLoadFinished when the stream
 * completes. updateReadStatusAll sends a push id and ignores the reply.
 */
package com.lantavo.mvp.presenter;

import app.contract.MessageDetailsView;
import app.contract.MsgListModel;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserMessageDetailsModel;

import app.http.observer.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import app.helper.RequestTransformer;

public class UserMessageDetailsPresenter extends BasePresenter<MsgListModel, MessageDetailsView> {
    public UserMessageDetailsPresenter(MessageDetailsView view) {
        super(view);
    }

    @Override
    public MsgListModel createModel() {
        return new UserMessageDetailsModel();
    }

    public void loadUserMessages(int page, String messageType, boolean showDialog) {
        // page is sent as text, so 2 becomes "2". With showDialog false, the subscriber gets null
        // instead of the progress dialog.
        model.getUserMsgList("" + page, messageType)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        showDialog ? view.getProgressDialog() : null) {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        try {
                            // The reply's toString() is parsed here. A reply that is not a JSON
                            // object is printed as an error and showMessages is skipped, while
                            // onLoadFinished still runs from onComplete.
                            JSONObject jsonObj = new JSONObject(result.toString());
                            view.showMessages(jsonObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        view.onLoadFinished();
                    }
                });
    }

    public void updateReadStatusAll(String pushId) {
        model.updateReadStatusAll(pushId)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                    }
                });
    }
}
