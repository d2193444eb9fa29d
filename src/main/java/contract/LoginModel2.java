package contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for login: by password, by verification code, and by a third-party account.
 */
public interface LoginModel2 extends DataModel {
    Observable<String> getLoginIndex(String username, String password, String code);

    Observable<String> getLoginByVerifyCode(String phone, String verifyCode, String verifyCode2);

    Observable<Object> getVerifiCode(String phone, String code);

    Observable<String> checkExistUid(String loginType, String openid, String unionId, String username, String headimgurl);
}
