/*
 * Model contract: getBootImage takes a location string and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface BootImageModel extends DataModel {
    Observable<Object> getBootImage(String location);
}
