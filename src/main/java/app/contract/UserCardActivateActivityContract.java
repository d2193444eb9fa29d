/*
 * Declares the two requests of card activation by phone.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for activating a card by a phone verification code.
 */
public interface UserCardActivateActivityContract extends DataModel {
    /**
     * Checks the code the user typed for that phone.
     */
    Observable<Object> checkCode(String phone, String code, String telCode);

    /**
     * Emits its reply as a String, unlike checkCode.
     */
    Observable<String> getVerificationCodeByPhone(String phone, String telCode);
}
