/*
 * Data-model contract in which updatePayPwd takes old and new values and setPayPwd takes only the
 * new one. Both emit Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface PayPwdModel extends DataModel {
    Observable<Object> updatePayPwd(String old_pwd, String new_pwd);

    Observable<Object> setPayPwd(String new_pwd);
}
