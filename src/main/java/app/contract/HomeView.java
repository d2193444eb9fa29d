/*
 * View contract for a screen filled in parts: banner, itinerary and products each arrive as their
 * own result type, and three HomeBean lists arrive through the first, second and third callbacks.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeItineraryResult;
import com.lantavo.mvp.model.result.HomeProductResult;

import java.util.List;

public interface HomeView extends BaseView {

    void showBanner(HomeBannerResult result);

    void showItinerary(HomeItineraryResult result);

    /**
     * params is typed as Object, so implementations receive whatever the caller passes and must
     * handle that type themselves.
     */
    void showHomeFirst(List<HomeBean> list, Object params);

    void showHomeSecond(List<HomeBean> list, Object params);

    void showHomeThird(List<HomeBean> list, Object params);

    void showProducts(HomeProductResult dataBean);
}
