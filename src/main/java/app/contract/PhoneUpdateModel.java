/*
 * Model contract: getUpdatePhoneAndPwdGetCode takes a phone number, and updatePhoneAndPwdCheck
 * takes code, rephone and password and emits an UpdatePhoneAndPwdCheckResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.UpdatePhoneAndPwdCheckResult;

import io.reactivex.Observable;

public interface PhoneUpdateModel extends DataModel {
    Observable<UpdatePhoneAndPwdCheckResult> updatePhoneAndPwdCheck(String code, String rephone, String password);
    Observable<Object> getUpdatePhoneAndPwdGetCode(String phoneNumber);
}
