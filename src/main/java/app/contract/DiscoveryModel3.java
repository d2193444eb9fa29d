/*
 * Model contract: getDiscoveryList takes no arguments and emits a DiscoveryListResult.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.DiscoveryListResult;

import io.reactivex.Observable;

public interface DiscoveryModel3 extends DataModel {
    Observable<DiscoveryListResult> getDiscoveryList();
}
