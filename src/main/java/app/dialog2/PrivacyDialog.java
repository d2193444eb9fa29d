/*
 * Shows the privacy consent text with three tappable, underlined agreement titles, each of which
 * opens its page in WebActivity. Touching outside does not dismiss the dialog and Back does not
 * cancel it, and it shows itself from the constructor. OK and cancel get no handlers here, so the
 * caller must attach them through the getters to decide what accepting or declining does.
 */
package app.dialog2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.WebActivity;

import app.base.BaseDialog2;
import app.util.SpanUtils;

public class PrivacyDialog extends BaseDialog2 {
    private View btnOk;
    private View btnCancel;

    public PrivacyDialog(Context context) {
        super(context);
        // Both flags are set before show(), so the dialog is never cancelable while it is visible.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_privacy;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        TextView tvContent = findViewById(R.id.tv_content);
        // This scrolling method is replaced below by LinkMovementMethod, which also scrolls and
        // lets the clickable spans receive taps.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        btnOk = findViewById(R.id.btn_ok);
        btnCancel = findViewById(R.id.btn_cancel);

        // Text pieces are appended in order, and each setClickSpan follows the bracketed title it
        // links, so the three titles become links while the separators stay plain text.
        CharSequence ssb = SpanUtils.create(activity.getString(R.string.dialog_privacy_content1), activity)
                .append("《" + activity.getString(R.string.service_agreement) + "》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openWebPage("https://m.lounge.example/info/clause");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Draws the link in a fixed color with an underline, on top of the default
                        // link styling.
                        ds.setColor(0xFFFA4A3D);
                        ds.setUnderlineText(true);
                    }
                })
                .append("、")
                .append("《" + activity.getString(R.string.privacy) + "》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openWebPage("https://m.lounge.example/info/Privacy");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFFFA4A3D);
                        ds.setUnderlineText(true);
                    }
                })
                .append("及")
                .append("《" + activity.getString(R.string.privacy_child) + "》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openWebPage("https://m.lounge.example/info/ChildrenPrivacy");
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(0xFFFA4A3D);
                        ds.setUnderlineText(true);
                    }
                })
                .append(activity.getString(R.string.dialog_privacy_content2)).build();
        tvContent.setText(ssb);
        // LinkMovementMethod is what makes ClickableSpan.onClick fire; without it the titles would
        // look like links but ignore taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the press highlight shown behind a tapped link.
        tvContent.setHighlightColor(0xFFEEEFF3);
    }

    /**
     * Opens the url in WebActivity under the "url" extra, the same key HtmlDialog uses.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Both getters return null until the views are bound.
     */
    public View getBtnOk() {
        return btnOk;
    }

    public View getBtnCancel() {
        return btnCancel;
    }
}
