/*
 * Turns the reply JSON into the text given to NoticeDialog: a null reply gives an empty string,
 * otherwise the notice under data, or the top-level tips when there is no data object.
 */
package dialog;

import android.content.Context;

import org.json.JSONObject;

import app.dialog.NoticeDialog;

/**
 * Shows a VIP car notice (用车须知 / 套餐须知) as loaded from /limousine/notice. The reply is
 * {"state":"11","data":{"notice":"…"}}; the notice text may carry simple HTML. A reply without
 * a notice shows its tips instead.
 */
public class PhoneChoiceDialog extends NoticeDialog {

    public PhoneChoiceDialog(Context context, JSONObject noticeJson) {
        super(context, noticeOf(noticeJson));
    }

    private static String noticeOf(JSONObject json) {
        if (json == null) {
            return "";
        }
        JSONObject data = json.optJSONObject("data");
        // Once data exists its notice wins even when empty, e.g. {"data":{},"tips":"x"} yields ""
        // and not "x".
        if (data != null) {
            return data.optString("notice", "");
        }
        return json.optString("tips", "");
    }
}
