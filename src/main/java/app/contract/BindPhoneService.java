/*
 * Both results are typed only as Object; bindPhoneSave sends the code from
 * bindPhoneNewPhoneGetCode together with the caller's type and key.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for binding a new phone number: a code for the new number, then the save.
 */
public interface BindPhoneService extends DataModel {
    Observable<Object> bindPhoneNewPhoneGetCode(String phone, String telCode);

    Observable<Object> bindPhoneSave(String telCode, String phone, String code, String type, String key);
}
