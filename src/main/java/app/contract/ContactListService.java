/*
 * getList takes no page or filter; deleteFriend removes one contact by id and returns an untyped
 * result.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.UserFriendResult;
import io.reactivex.Observable;

/**
 * Model contract for the contact (friend) list and deleting one contact.
 */
public interface ContactListService extends DataModel {
    Observable<UserFriendResult> getList();

    Observable<Object> deleteFriend(String id);
}
