/*
 * Shows caller-supplied HTML in a bridge-capable web view inside a dialog that appears as soon as
 * it is constructed. onBindView creates the web view in code, sets up its clients, and loads the
 * HTML behind a prepended head that fits images to the view width. Links starting with http that
 * are tapped inside the content open in WebActivity instead of inside the dialog. The OK button is
 * exposed for the caller to wire, while cancel just dismisses.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.lantavo.activity.R;
import com.lantavo.mvp.view.activity.WebActivity;
import com.lantavo.web.jsbridge.BridgeWebView;

import java.io.UnsupportedEncodingException;

import app.base.BaseDialog2;
import app.helper.DensityUtils;
import app.webview.AlertChromeClient;
import app.webview.JsWebViewClient;
import app.webview.WebViewUtil;

/**
 * HTML 内容弹框
 */

public class HtmlDialog extends BaseDialog2 {
    Button btnCancel, btnOk;
    String htmlContent;
    BridgeWebView webView;
    View lineView;

    public HtmlDialog(Activity activity, String htmlContent) {
        super(activity);
        this.htmlContent = htmlContent;
        // Keep the assignment above show(): onBindView reads htmlContent to load the page.
        show();
    }

    public Button getBtnOk() {
        return btnOk;
    }

    @Override
    protected int getWindowMargin() {
        return DensityUtils.dp2px(activity, 20.0F);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_html;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        ViewGroup layoutWeb = findViewById(R.id.layout_web);
        // The web view is created here from the activity, not taken from the layout, and added to
        // the layout_web container.
        layoutWeb.addView(webView = new BridgeWebView(activity));

        setupWebView(webView);
        loadHtml(webView, htmlContent);

        btnCancel = (Button) findView(R.id.btn_cancel, true);
        btnOk = (Button) findView(R.id.btn_ok, true);
        lineView = findViewById(R.id.line);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setupWebView(BridgeWebView webView) {
        try {
            // The catch below only logs the UnsupportedEncodingException, and if loadPage throws,
            // neither client is set.
            WebViewUtil.loadPage(webView, null);
            webView.setWebViewClient(new JsWebViewClient(activity, webView) {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Any URL starting with "http", https included, goes to WebActivity and the
                    // dialog's view does not navigate. Other schemes fall through to
                    // JsWebViewClient's handling.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent(HtmlDialog.this.activity, WebActivity.class);
                        intent.putExtra("url", url);
                        HtmlDialog.this.activity.startActivity(intent);
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            webView.setWebChromeClient(new AlertChromeClient(activity) {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void loadHtml(WebView webView, String html) {
        if (html != null) {
            // The viewport meta and style stretch images to exactly the view width with
            // proportional height and zero every margin. The head is simply prefixed to the
            // caller's markup.
            String headHtml = "<head> <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"> " +
                    "<style>" +
                    "img{max-width: 100%; width:100%; height:auto;}" +
                    "*{margin:0px;}" +
                    "</style> " +
                    "</head>";
            String webData = headHtml + html;
            // The base URL is null and the encoding is UTF-8. With null html nothing is loaded and
            // the view stays blank.
            webView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
            // A text zoom of 80 renders text at 80 percent of its normal size.
            webView.getSettings().setTextZoom(80);
        }
    }

    public void hideButtons() {
        // Hides cancel together with its divider line. The null check covers calls made before the
        // views are bound.
        if (btnCancel != null) {
            btnCancel.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }
}
