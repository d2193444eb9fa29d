/*
 * Loads a page into a web view inside a full-screen dialog that can be closed only through its
 * buttons.
 */
package com.lantavo.activity.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.lantavo.activity.R;

/**
 * Agreement dialog: the page at url in a web view, with agree (btn_ok) and decline (btn_cancel)
 * buttons whose actions the caller sets after show(). Unlike DialogNormal it does not show itself
 * on construction; the buttons exist once it has been shown.
 */
public class DialogNormalWithWebView extends Dialog {
	private final String url;
	private WebView webView;
	public Button btn_cancel, btn_ok;

	public DialogNormalWithWebView(Context context, String url) {
		super(context, R.style.MyDialog);
		this.url = url;
		// The back key and outside taps do nothing, so the user must answer with one of the
		// buttons, whose actions the caller sets.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_normal_webview);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// These fields stay null until onCreate runs on the first show().
		btn_cancel = (Button) findViewById(R.id.dialog_cancelbtn);
		btn_ok = (Button) findViewById(R.id.dialog_okbtn);
		webView = (WebView) findViewById(R.id.webView);
		// Links inside the agreement stay in the dialog instead of opening a browser.
		webView.setWebViewClient(new WebViewClient());
		// The url is fixed at construction; showing another page takes a new dialog.
		webView.loadUrl(url);
	}
}
