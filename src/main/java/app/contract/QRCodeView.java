package app.contract;

import com.lantavo.arms.mvp.BaseView;

import org.json.JSONObject;

/**
 * View contract for the card QR code screen.
 */
public interface QRCodeView extends BaseView {
    /**
     * Either result holds the reply's data, or errorMsg holds the tips of a refused request.
     */
    void onBindCheckResult(JSONObject result, String errorMsg);
}
