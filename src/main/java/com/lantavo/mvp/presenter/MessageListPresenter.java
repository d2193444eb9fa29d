/*
 * Sends three kinds of message requests through MessageListModel: clearing a user's messages,
 * marking all of them read, and fetching the latest messages. The first two ignore the response
 * body and only signal the view on success. The third always ends in a showMsgs call. That call
 * gets a list when the request succeeds and null on an ApiException, so the view must accept both.
 */
package com.lantavo.mvp.presenter;

import app.contract.MsgModel;
import app.contract.MsgView;

import app.helper.RequestTransformer;

import app.http.observer.ProgressSubscriber;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.MessageListModel;
import com.lantavo.mvp.model.result.LatestMsgsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:消息:
 * 1、清空消息
 * 2、所有消息已读
 * 3、查询最新消息
 */

public class MessageListPresenter extends BasePresenter<MsgModel, MsgView> {

    public MessageListPresenter(MsgView view) {
        super(view);
    }

    @Override
    public MsgModel createModel() {
        return new MessageListModel();
    }

    /**
     * 清空消息
     */
    public void clearMessages(String userId) {
        // The response body is unused. Success is reported only through showMsgError, and a failed
        // request does not call the view from here.
        model.clearUserMsg(userId)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        view.showMsgError();
                    }
                });
    }

    /**
     * 所有消息已读
     */
    public void markAllMessagesRead(String userId) {
        // The response body is ignored, and success is reported through showMsgEmpty.
        model.updateReadStatusAll(userId)
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object data) {
                        super.onNext(data);
                        view.showMsgEmpty();
                    }
                });
    }

    /**
     * 查询最新消息
     */
    public void loadLatestMessages() {
        model.getLatestMsgs()
                .compose(RequestTransformer.bindView(view))
                .subscribe(new ProgressSubscriber<LatestMsgsResult>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        // On an ApiException the view gets null rather than an empty list. A
                        // failed load therefore reaches the view as null, while a successful but
                        // empty load arrives as an empty list.
                        view.showMsgs(null);
                    }

                    @Override
                    public void onNext(LatestMsgsResult data) {
                        super.onNext(data);
                        // A fresh list is built so that a successful response never reaches the
                        // view as null. When data.getList() is null, the view receives an empty
                        // list; a response with three items becomes a new list of three.
                        List<LatestMsgsResult.ListBean> listBeans = new ArrayList<>();
                        if (null != data.getList()) {
                            listBeans.addAll(data.getList());
                        }
                        view.showMsgs(listBeans);
                    }
                });
    }


}
