/*
 * Shows a consent dialog whose text holds two tappable titles, each opening WebActivity with a
 * fixed page passed as the "url" extra. The constructor shows it at once with back-press and
 * outside-touch cancel both off, so the caller must close it from handlers on the views from
 * getOkButton and getCancelButton. Those fields are filled in onBindView and are null until it
 * runs.
 */
package com.lantavo.dialog.v8;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.WebActivity;

import app.base.BaseDialog;
import app.util.SpanUtils;

public class DialogPrivacy extends BaseDialog {

    private View okButton, cancelButton;

    public DialogPrivacy(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // show() runs inside the constructor, so every new instance appears as soon as it is
        // created.
        show();
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.dialog_privacy;
    }

    @Override
    public void onBindView(Bundle bundle) {
        final TextView tv_content = (TextView) findViewById(R.id.tv_content);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
        // The text is built in order: first intro string, bracketed agreement title, joining
        // character, bracketed privacy title, second intro string.
        SpanUtils.Builder builder = SpanUtils.getBuilder(context.getString(R.string.dialog_privacy_content1), context);

        builder.append("《" + context.getString(R.string.service_agreement) + "》");
        // The click and underline spans are set right after each title is appended and before the
        // next append; keep that order when adding segments.
        builder.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {//用户协议
                openUrl("https://m.app-host.example/info/clause");
            }
        });
        builder.setUnderlineSpan(new UnderlineSpan() {
            //设置链接颜色，不显示下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                // super turns the underline on, so the color and underline settings must come
                // after it to take effect.
                super.updateDrawState(ds);
                ds.setColor(0xFFF1162D);
                ds.setUnderlineText(false);
            }
        });

        builder.append("及");
        builder.append("《" + context.getString(R.string.privacy) + "》");
        builder.setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {//隐私协议
                openUrl("https://m.app-host.example/info/Privacy");
            }
        });
        builder.setUnderlineSpan(new UnderlineSpan() {
            //设置链接颜色，不显示下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFF1162D);
                ds.setUnderlineText(false);
            }
        });
        builder.append(context.getString(R.string.dialog_privacy_content2));
        tv_content.setText(builder.create());
        // This replaces the scrolling method set above; LinkMovementMethod extends
        // ScrollingMovementMethod, so the text still scrolls while the ClickableSpans get taps.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(0xFFEEEFF3);
    }

    private void openUrl(String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public View getCancelButton() {
        return cancelButton;
    }

    public View getOkButton() {
        return okButton;
    }
}
