/*
 * Handles the password step for a card: the user either saves a password or skips it. Both paths
 * call navigateToMain on the view once the server accepts the request. Both requests use the same
 * transform and progress-subscriber setup.
 */
package com.lantavo.mvp.presenter;

import app.contract.UserCardSettingPasswordContract;
import app.contract.UserCardSettingPasswordView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.UserCardSettingPasswordModel;

import app.http.observer.ProgressSubscriber;

import app.util.PasswordCrypto;

import app.helper.RequestTransformer;

public class UserCardSettingPasswordPresenter extends BasePresenter<UserCardSettingPasswordContract, UserCardSettingPasswordView> {

    public UserCardSettingPasswordPresenter(UserCardSettingPasswordView view) {
        super(view);
    }

    @Override
    public UserCardSettingPasswordContract createModel() {
        return new UserCardSettingPasswordModel();
    }

    public void savePassword(String password, String accountId, String cardNo, String userId) {
        // The model is never given the raw password; only the value returned by
        // PasswordCrypto.encrypt is passed to save.
        String pas = PasswordCrypto.encrypt(password);
        model.save(pas, accountId, cardNo, userId)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.navigateToMain();
                    }
                });
    }

    public void skipPassword(String accountId, String cardNo, String userId, String token) {
        // Skipping sends the token in place of a password. navigateToMain is called only from
        // onNext, so the view moves on only after a successful reply.
        model.skipPwd(accountId, cardNo, userId, token)
                .compose(RequestTransformer.transform(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(),
                        view.getProgressDialog(), true) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.navigateToMain();
                    }
                });
    }
}
