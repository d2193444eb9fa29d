package app.contract;

import com.lantavo.arms.mvp.BaseModel;

/**
 * Model contract with no methods of its own beyond BaseModel.
 */
public interface ModelStub extends BaseModel {
}
