package app.contract;

import com.lantavo.arms.mvp.DataModel;

/**
 * Model contract of the airport network screen; it makes no requests of its own.
 */
public interface NetworkService extends DataModel {

}
