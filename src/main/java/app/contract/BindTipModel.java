package app.contract;

import com.lantavo.arms.mvp.BaseModel;
import com.lantavo.mvp.model.result.BindTipResult;

import io.reactivex.Observable;

/**
 * Model contract that takes no arguments and returns the binding tip.
 */
public interface BindTipModel extends BaseModel {

    Observable<BindTipResult>  bindTip();
}
