/*
 * Model contract for user profile data: getUserInfo emits a String and getUpdateItem an
 * UpdateItemResult, while the user name check and update, the UserInfoBean update and saveHeadImg
 * with a file list emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.UserInfoBean;
import com.lantavo.mvp.model.result.UpdateItemResult;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public interface UserInfoModel2 extends DataModel {
    Observable<String> getUserInfo();
    Observable<UpdateItemResult> getUpdateItem();
    Observable<Object> checkUpdateUserName();
    Observable<Object> updateUserName(String userName);
    Observable<Object> updateUserInfo(UserInfoBean userInfoBean);
    Observable<Object> saveHeadImg(List<File> list);
}
