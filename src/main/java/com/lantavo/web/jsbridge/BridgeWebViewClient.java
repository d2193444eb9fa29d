package com.lantavo.web.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebViewClient of a BridgeWebView: puts the bridge script into every page once it has loaded.
 * Subclasses that override the page callbacks must call through to super.
 */
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Matched as a case-sensitive plain prefix of the URL.
     */
    private static final String BRIDGE_SCHEME = "yy://";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Runs after super, so the ready flag drops before anything else reacts to the new page.
        webView.onBridgePageStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.onBridgePageFinished();
    }

    /**
     * Links of the older bridge's yy:// scheme carry no page to load and are dropped; every
     * other link loads in the web view.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells WebView the app handled the link, so nothing loads.
        if (url != null && url.startsWith(BRIDGE_SCHEME)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
