/*
 * Dialog that renders a service notice as styled HTML text in its content view and closes when OK
 * is tapped.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

/**
 * Shows the notice (须知) of one service; the text may carry simple HTML. The OK button closes it.
 */
public class NoticeDialog extends BaseDialog2 {
    /**
     * Never null: the constructor turns null into an empty string, so Html.fromHtml always gets
     * text.
     */
    private final String notice;

    public NoticeDialog(Context context, String notice) {
        super(context);
        this.notice = notice == null ? "" : notice;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_notice;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        TextView contentView = findViewById(R.id.tv_dialog_content);
        // Tags in the notice become styled text; plain text passes through unchanged.
        contentView.setText(Html.fromHtml(notice));
        findView(R.id.btn_dialog_ok, true);
    }

    @Override
    public void onClick(View v) {
        // OK is the only view whose clicks are handled here.
        if (v.getId() == R.id.btn_dialog_ok) {
            dismiss();
        }
    }
}
