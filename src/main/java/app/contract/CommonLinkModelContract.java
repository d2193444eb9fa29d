/*
 * A single call with no arguments returns the whole common links result.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.CommonLinkResult;
import io.reactivex.Observable;

/**
 * Model contract for the common links list.
 */
public interface CommonLinkModelContract extends DataModel {
    Observable<CommonLinkResult> getCommonLink();
}
