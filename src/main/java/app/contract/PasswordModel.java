/*
 * Model contract: updatePassword takes the old and new passwords and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface PasswordModel extends DataModel {
    Observable<Object> updatePassword(String oldPassword, String newPassword);
}
