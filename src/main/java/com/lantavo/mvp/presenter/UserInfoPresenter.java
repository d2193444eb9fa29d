/*
 * Drives the user profile screen: it loads the editable items and the user's info, checks whether
 * the name may be changed, and sends name, profile and avatar updates. Every request runs through
 * RequestTransformer.transform(view) and a ProgressSubscriber built on the view's progress dialog.
 * The three update calls all report success through showUpdateEmpty, so that callback does not say
 * which update finished. checkUpdateUserName is the only call that reports failure to the view as
 * well as success.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserInfoModel2;
import app.contract.UpdateItemView;

import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserInfoModel;
import com.lantavo.mvp.model.bean.UserInfoBean;
import com.lantavo.mvp.model.result.UpdateItemResult;

import java.io.File;
import java.util.List;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class UserInfoPresenter extends BasePresenter<UserInfoModel2, UpdateItemView> {

    public UserInfoPresenter(UpdateItemView view) {
        super(view);
    }

    @Override
    public UserInfoModel2 createModel() {
        return new UserInfoModel();
    }

    public void loadUpdateItem() {
        // Passes the whole update-item result to showUpdateItem without inspecting it.
        model.getUpdateItem()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<UpdateItemResult>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(UpdateItemResult result) {
                        super.onNext(result);
                        view.showUpdateItem(result);
                    }
                });
    }


    //验证用户是否能修改名字
    public void checkUpdateUserName() {
        // This subscriber is built with two flags, true and false, where the other calls here pass
        // at most one. Success calls showUpdateSuccess, and a server error calls showUpdateFailure
        // after the superclass has handled the error.
        model.checkUpdateUserName()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog(), true, false) {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        view.showUpdateSuccess();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        view.showUpdateFailure();
                    }
                });
    }

    public void loadUserInfo() {
        // The user info arrives as a raw String and is handed to showUpdateMessage as it is; no
        // parsing happens in this presenter.
        model.getUserInfo()
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<String>(view.getActivity(),
                        view.getProgressDialog()) {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        view.showUpdateMessage(result);
                    }
                });
    }

    //修改名字
    public void updateUserName(String name) {
        // The new name goes straight to the model. A successful reply triggers showUpdateEmpty,
        // and the reply's content is not used.
        model.updateUserName(name)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        view.showUpdateEmpty();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                    }
                });
    }

    //修改用户信息
    public void updateUserInfo(UserInfoBean bean) {
        // The whole UserInfoBean is passed to the model, and on success the view gets
        // showUpdateEmpty.
        model.updateUserInfo(bean)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        view.showUpdateEmpty();
                    }
                });
    }

    //修改用户头像信息
    public void saveHeadImg(List<File> filePath) {
        // The file list is uploaded as the avatar. On success only showUpdateEmpty is called, and
        // no image data from the reply is passed to the view.
        model.saveHeadImg(filePath)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        view.showUpdateEmpty();
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);

                    }
                });
    }


}
