package app.contract;

import com.lantavo.arms.mvp.BaseView;

/**
 * View contract with only two states, content and empty.
 */
public interface SimpleActionView extends BaseView {
    void showContent();

    void showEmptyState();

    /** Lets the user try again after a failed bind. */
    void enableBindButton();
}
