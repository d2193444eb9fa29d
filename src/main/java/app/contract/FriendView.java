/*
 * View callback contract that receives an int friend count and, separately, a UserFriendResult.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.result.UserFriendResult;

public interface FriendView extends BaseView {
    void showFriendCount(int num);
    void showFriend(UserFriendResult data);
}
