/*
 * Model contract: bindFullName takes first name, last name and company id, and emits a String.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface BindNameModel extends DataModel {

    Observable<String> bindFullName(String firstName, String lastName, String companyId);
}
