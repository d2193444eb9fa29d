/*
 * Marker model contract that adds no methods to DataModel.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

public interface DefaultModel extends DataModel {
}
