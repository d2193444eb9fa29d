/*
 * Both calls take type, phone and email; only the code request adds telCode, and only the check
 * adds code and returns a typed String.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for the forgotten-password flow: requesting a code and checking it.
 */
public interface FindPsdModelContract extends DataModel {
    Observable<Object> findPassword(String type, String phone, String email, String telCode);

    Observable<String> findPasswordCheck(String type, String phone, String email, String code);
}
