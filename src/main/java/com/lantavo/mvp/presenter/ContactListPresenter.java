/*
 * Loads the user's friend list and deletes friends by id. The delete does not compute a new count:
 * the caller supplies count, and it is handed to showFriendCount unchanged once the server call
 * emits a value.
 */
package com.lantavo.mvp.presenter;

import app.contract.ContactListService;
import app.contract.FriendView;

import com.lantavo.arms.mvp.BasePresenter;
import com.lantavo.mvp.model.ContactListModel;
import com.lantavo.mvp.model.result.UserFriendResult;

import app.http.observer.ProgressSubscriber;

import app.helper.RequestTransformer;

public class ContactListPresenter extends BasePresenter<ContactListService, FriendView> {

    public ContactListPresenter(FriendView view) {
        super(view);
    }

    @Override
    public ContactListService createModel() {
        return new ContactListModel();
    }

    /**
     * delete friend
     */
    public void deleteFriend2(int count, String friendId) {
        // count is captured by the anonymous subscriber, so it must stay effectively final, and it
        // is never checked against the server's list.
        model.deleteFriend(friendId)
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<Object>(view.getActivity(), view.getProgressDialog()) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        view.showFriendCount(count);
                    }
                });
    }

    /**
     * 获取联系人列表
     */
    public void loadFriendList() {
        // The whole result object goes to showFriend, with no filtering or empty check.
        model.getList()
                .compose(RequestTransformer.create(view))
                .subscribe(new ProgressSubscriber<UserFriendResult>(view.getActivity(), view.getProgressDialog(), true) {
                    @Override
                    public void onNext(UserFriendResult result) {
                        super.onNext(result);
                        view.showFriend(result);
                    }
                });
    }
}
