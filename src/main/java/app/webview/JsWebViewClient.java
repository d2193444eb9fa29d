/*
 * WebViewClient built on the bridge client. It logs page events and hands SSL errors with their
 * handler to SslErrorDialog. It routes URL loads in this order: ActionRouter first, then tel:
 * links to the dialer, then non-web schemes to an external ACTION_VIEW intent. Everything else
 * falls back to the bridge client's own handling.
 */
package app.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lantavo.web.jsbridge.BridgeWebView;
import com.lantavo.web.jsbridge.BridgeWebViewClient;

import app.dialog.SslErrorDialog;
import app.jsbridge.ActionRouter;
import app.util.PhoneUtil;

public class JsWebViewClient extends BridgeWebViewClient {

    private Context context;

    public JsWebViewClient(Context context, BridgeWebView webView) {
        super(webView);
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("onPageFinished", url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.i("debug", "onPageStarted,url=" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d("debug", "WebView,errorCode=" + errorCode + "failingUrl=" + failingUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // super is not called, so the default cancel of the load does not happen here. The handler
        // goes to SslErrorDialog instead.
        new SslErrorDialog(context, handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("OverrideUrlLoading", url);
        // Routed URLs are consumed before any scheme check.
        if (ActionRouter.handleUrl(context, url)) {
            return true;
        }
        if (url.startsWith("tel:")) {
            // The cast requires the context to be a FragmentActivity.
            PhoneUtil.dial((FragmentActivity) context, url);
            return true;
        }
        if (!url.startsWith("http") && !url.startsWith("yy://") && !url.startsWith("file")) {
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (url.startsWith("weixin://")) {
                    Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
                } else if (url.contains("alipays://")) {
                    Toast.makeText(context, "请先安装支付宝", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
