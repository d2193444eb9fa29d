/*
 * Data-model contract with four Observable queries: getPopularList and getShareIndex take an int
 * pager, getDiscoveryList and getShareIndex take a code string, and getMonthStar takes no
 * arguments.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;
import com.lantavo.mvp.model.result.DiscoveryListResult;
import com.lantavo.mvp.model.result.ShareListResult;
import com.lantavo.mvp.model.result.ShareMonthStarResult;
import com.lantavo.mvp.model.result.SharePopularListResult;

import io.reactivex.Observable;

public interface DiscoveryModel2 extends DataModel {
    Observable<SharePopularListResult> getPopularList(int pager);

    Observable<DiscoveryListResult> getDiscoveryList(String code);

    Observable<ShareListResult> getShareIndex(int pager, String code);

    Observable<ShareMonthStarResult> getMonthStar();
}
