/*
 * Data-model contract that binds or unbinds by uid, account type and user account. Binding also
 * takes a type name and an extra string.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface UidBindModel extends DataModel {

    Observable<Object> userBindByUid(String uid, String account_type, String user_account, String account_type_name, String extra);
    Observable<Object> unBindUid(String uid, String account_type, String user_account);
}
