/*
 * View contract whose single callback receives a list of LoungeBean.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;
import com.lantavo.mvp.model.bean.LoungeBean;

import java.util.List;

public interface LoungeView extends BaseView {
    void showLounges(List<LoungeBean> content);
}
