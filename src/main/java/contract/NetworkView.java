package contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract of the airport network screen; its presenter calls nothing beyond BaseView.
 */
public interface NetworkView extends BaseView {
}
