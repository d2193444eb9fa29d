/*
 * Callbacks for one page of a user's messages: the page data, then the request's end.
 */
package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

/**
 * View contract for a page of the user's messages of one type.
 */
public interface MessageDetailsView extends BaseView {
    /**
     * Receives the page reply as JSON.
     */
    void showMessages(JSONObject data);

    /**
     * The page request ended.
     */
    void onLoadFinished();
}
