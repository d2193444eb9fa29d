package contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for binding a phone number to a third-party account.
 */
public interface PhoneBindModel extends DataModel {
    Observable<Object> getVerifiCode(String phone, String code);

    Observable<String> bindUserByUid(String loginType, String openid, String unionId, String username, String phone, String telCode, String verifyCode, String originDetail);
}
