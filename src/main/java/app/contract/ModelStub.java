/*
 * Empty data-model contract that declares nothing beyond DataModel.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

public interface ModelStub extends DataModel {
}
