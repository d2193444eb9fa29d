/*
 * Model contract: shareZan takes a share id and emits an untyped Object.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface ShareZanModel extends DataModel {
    Observable<Object> shareZan(String shareId);
}
