package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.DiscoveryBean;

import java.util.List;

/**
 * Four sections of discovery data, each delivered as its own list.
 */
public interface DiscoveryView extends BaseView {

    void showDiscoveryTop(List<DiscoveryBean> datas);

    void showDiscoveryBanner(List<DiscoveryBean> datas);

    void showDiscoveryMore(List<DiscoveryBean> datas);

    void showDiscovery(List<DiscoveryBean> datas);

    /**
     * The share list request ended, so the refresh and load-more states stop.
     */
    void hideLoading();
}
