/*
 * Declares the request that saves a new password, emitting the raw reply as Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import io.reactivex.Observable;

/**
 * Model contract for saving a new password after the reset check.
 */
public interface ResetPasswordApi extends DataModel {
    /**
     * The account is given by phone or email together with type and key.
     */
    Observable<Object> findPasswordSave(String type, String phone, String email, String key, String password);
}
