/*
 * Transparent full-screen dialog around a BridgeWebView that loads url and shows itself only after
 * a page finishes without an error. Messages from the page reach the default bridge handler as
 * JSON with an encrypted "action" and an optional "handler"; the action is decrypted with
 * DesCipher and sent to ActionRouter.dispatch. Navigations go to ActionRouter.handleUrl before the
 * web view gets them. Loading starts in onCreate, so the caller must call show() or create()
 * first.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.lantavo.activity.R;
import com.lantavo.web.jsbridge.BridgeWebView;
import com.lantavo.web.jsbridge.BridgeWebViewClient;

import java.io.UnsupportedEncodingException;

import app.util.DesCipher;
import app.util.StringUtil;
import app.webview.AlertChromeClient;
import app.webview.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.JsCallback;
import bridge.JsMessageHandler;

import app.jsbridge.ActionRouter;

public class WebDialog extends Dialog {

	private Activity activity;
	private BridgeWebView webView;
	private String url;

	public WebDialog(Activity activity, String url) {
		super(activity, R.style.MyDialogTrans);
		this.activity = activity;
		this.url = url;
		setCanceledOnTouchOutside(false);
	}

	/**
	 * An empty action is ignored; a failure to decrypt or dispatch is only logged.
	 */
	private void dispatchHandler(String action, final String handler) {
		if (!StringUtil.isEmpty(action)) {
			try {
				ActionRouter.dispatch(this, DesCipher.decrypt(action), handler);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void registerDefaultHandler() {
		webView.setDefaultHandler(new JsMessageHandler() {
			@Override
			public void onMessage(String data, JsCallback function) {
				Log.i("handler", data);
				try {
					JSONObject json = new JSONObject(data);
					// A missing action becomes "" and is ignored; a missing handler is passed on
					// as null.
					String action = json.has("action") ? json.getString("action") : "";
					String handler = json.has("handler") ? json.getString("handler") : null;
					dispatchHandler(action, handler);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		});
	}

	private void setupWebView() {
		// Clears the background and its alpha so the page is drawn over the transparent dialog
		// style.
		webView.setBackgroundColor(0);
		webView.getBackground().setAlpha(0);
		try {
			// If loading fails with an encoding error, the dialog is dismissed, but the clients
			// below are still installed.
			WebViewUtil.loadPage(webView, url);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			dismiss();
		}

		webView.setWebViewClient(new BridgeWebViewClient(webView) {

			// Reset when a page starts and set on an error, so a page that reports an error is not
			// shown when it finishes.
			private boolean loadFailed = false;

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("onPageFinished", url);
				if (!loadFailed) {
					show();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadFailed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("debug", "WebView,errorCode=" + errorCode + "failingUrl=" + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
				loadFailed = true;
				dismiss();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// The SSL decision is handed to SslErrorDialog with the handler; super is not
				// called, so this method neither proceeds nor cancels.
				new SslErrorDialog(activity, handler);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("OverrideUrlLoading", url);
				// True means ActionRouter has handled the URL and the web view does not load it.
				if (ActionRouter.handleUrl(activity, url)) {
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

		webView.setWebChromeClient(new AlertChromeClient(activity) {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}
		});
		registerDefaultHandler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_web);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Hides the dialog right after its content is set; onPageFinished shows it again once a
		// page loads without error.
		dismiss();
		webView = (BridgeWebView) findViewById(R.id.webView);
		setupWebView();
	}

}
