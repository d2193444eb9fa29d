/*
 * Data-model contract that sends a ShareAddBean and passes an authContent string to hasAllow. Both
 * calls emit untyped Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.bean.ShareAddBean;

import io.reactivex.Observable;

public interface ShareAddModel2 extends DataModel {

    Observable<Object> addShare(ShareAddBean data);

    Observable<Object> hasAllow(String authContent);
}
