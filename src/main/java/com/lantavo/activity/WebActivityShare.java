/*
 * Shows a web page given by URL, with a title bar and a share button. onCreate reads url, title
 * and optional image, id and pic extras, shows a progress dialog and configures the WebView. The
 * WebView's client keeps navigation inside the view, sends payment links to PayActivity and closes
 * the screen on a closeWin URL. The share button builds a map of share entries from the same
 * title, url and cached image and opens a share popup. Back handling starts MainActivity first
 * when activityList holds a single entry.
 */
package com.lantavo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.activity.ui.MyProgressDialog;
import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyWebChromeClient;

import java.util.HashMap;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.mvp.view.activity.MainActivity;

public class WebActivityShare extends BaseActivity {
	private RelativeLayout head_Layout;
	private WebView weibaoView;
	private MyProgressDialog progressDialog;
	private String url;
	private String urlTemp;
	private String title;
	private TextView tv_title;
	private String pic;
	private String id;
	private Button btn_share;
	/**
	 * Stays at this initial value unless the caller passes imageUrl, in which case shareApp
	 * attaches no bitmap.
	 */
	private String imageUrl = "";
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_share);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_share = (Button) findViewById(R.id.btn_share);
		// Focus in touch mode lets the marquee run, and a repeat limit of -1 makes it scroll
		// without end.
		tv_title.setFocusableInTouchMode(true);
		tv_title.setFocusable(true);
		tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv_title.setMarqueeRepeatLimit(-1);
		Bundle bundle = this.getIntent().getExtras();
		try {
			if (bundle != null) {
				url = bundle.getString("url");
				if (bundle.containsKey("title")) {
					title = bundle.getString("title");
					// imageUrl is read only when title is also present; pic and id below are read
					// only as a pair.
					if (bundle.containsKey("imageUrl")) {
						imageUrl = bundle.getString("imageUrl");
					}
					System.out.println("imageUrl-------------->" + imageUrl);
					tv_title.setText(title);
				}
				if (bundle.containsKey("id") && bundle.containsKey("pic")) {
					pic = bundle.getString("pic");
					id = bundle.getString("id");
				}

			}
			System.out.println("url---------->" + url);
			System.out.println("title-------->" + title);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Shown before loading starts and dismissed when a page finishes, or in onDestroy if the
		// screen closes first.
		progressDialog = new MyProgressDialog(this, null);
		progressDialog.showDialog();
		weiboView();
		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareApp();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// When activityList holds one entry, MainActivity is started before finish, so another
			// screen opens as this one closes.
			if (activityList.size() == 1) {
				Intent intent = new Intent(WebActivityShare.this, MainActivity.class);
				startActivity(intent);
			}
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as the back button in onClick, applied to the system back key.
		if (activityList.size() == 1) {
			Intent intent = new Intent(WebActivityShare.this, MainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismissDialog();
		}

	}

	private void weiboView() {
		weibaoView = (WebView) findViewById(R.id.webView);
		WebSettings settings = weibaoView.getSettings();
		// JavaScript and DOM storage are enabled for the loaded pages, while file access is
		// disabled.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setAllowFileAccess(false);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		weibaoView.loadUrl(url);
		weibaoView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i("debug", "onPageStarted,url=" + url);
				// The url parameter shadows the field; urlTemp is set only when the page given in
				// the extras starts loading.
				if (url.equals(WebActivityShare.this.url)) {
					urlTemp = url;
				}
				// Any page whose URL ends in closeWin ends the activity with RESULT_OK instead of
				// being passed on.
				if (url.endsWith("closeWin")) {
					setResult(RESULT_OK);
					finish();
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.indexOf("/pay/index?orderNo=") > 0) {
					Intent intent = new Intent(WebActivityShare.this, PayActivity.class);
					String orderNo = getOrderNo(url, "/pay/index?orderNo=");
					Log.i("orderNo", orderNo);
					intent.putExtra("orderNo", orderNo);
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.d("debug", "WebView,errorCode=" + errorCode + "failingUrl=" + failingUrl);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs for every page that finishes, not only the first one.
				progressDialog.dismissDialog();
			}
		});
		MyWebChromeClient myWebChromeClient = new MyWebChromeClient(this);
		weibaoView.setWebChromeClient(myWebChromeClient);
	}

	// Returns the run of digits that directly follows startStr, or "" if startStr is absent
	private String getOrderNo(String Str, String startStr) {
		if (Str.contains(startStr)) {
			String resultStr = Str.substring(Str.indexOf(startStr) + startStr.length());
			// Counts leading digits; if the marker is followed straight away by a non-digit, count
			// stays 0 and the result is empty.
			int count = 0;
			for (int i = 0; i < resultStr.length(); i++) {
				char ch = resultStr.charAt(i);
				if (ch >= '0' && ch <= '9') {
					count++;
				} else {
					break;
				}
			}
			return resultStr.substring(0, count);
		} else {
			return "";
		}
	}

	/**
	 * Builds five share entries keyed 1 to 5, each with this page's title and url, and shows them
	 * in a PopWinowShare anchored on layout_main. Keys 2 and 4 carry the add_to_head_2 text, keys
	 * 3 and 5 carry add_to_head followed by the title, and key 1 has no content. Every key except
	 * 5 gets the cached image when imageUrl was passed. The annotation silences the lint hint
	 * about Integer-keyed maps.
	 */
	@SuppressLint("UseSparseArrays")
	private void shareApp() {
		HashMap<Integer, OnekeyShareInfo> hashMap = new HashMap<Integer, OnekeyShareInfo>();
		ImageLoader imageLoader = new ImageLoader(WebActivityShare.this);
		OnekeyShareInfo oneinfo = new OnekeyShareInfo();
		oneinfo.setTitle(title);
		oneinfo.setUrl(url);
		oneinfo.setContent(null);
		if (imageUrl.equals("")) {
			oneinfo.setBitmap(null);
		} else {
			oneinfo.setBitmap(imageLoader.getCache(imageUrl));
		}
		hashMap.put(1, oneinfo);
		OnekeyShareInfo twoinfo = new OnekeyShareInfo();
		twoinfo.setTitle(title);
		twoinfo.setUrl(url);
		twoinfo.setContent(getString(R.string.add_to_head_2));
		if (imageUrl.equals("")) {
			twoinfo.setBitmap(null);
		} else {
			twoinfo.setBitmap(imageLoader.getCache(imageUrl));
		}
		hashMap.put(2, twoinfo);
		OnekeyShareInfo threeinfo = new OnekeyShareInfo();
		threeinfo.setTitle(title);
		threeinfo.setUrl(url);
		threeinfo.setContent(getString(R.string.add_to_head) + title);
		if (imageUrl.equals("")) {
			threeinfo.setBitmap(null);
		} else {
			threeinfo.setBitmap(imageLoader.getCache(imageUrl));
		}
		hashMap.put(3, threeinfo);

		OnekeyShareInfo fivesinfo = new OnekeyShareInfo();
		fivesinfo.setTitle(title);
		fivesinfo.setUrl(url);
		fivesinfo.setContent(getString(R.string.add_to_head) + title);
		fivesinfo.setBitmap(null);
		hashMap.put(5, fivesinfo);
		OnekeyShareInfo fiveinfo = new OnekeyShareInfo();
		fiveinfo.setTitle(title);
		fiveinfo.setUrl(url);
		fiveinfo.setContent(getString(R.string.add_to_head_2));
		if (imageUrl.equals("")) {
			fiveinfo.setBitmap(null);
		} else {
			fiveinfo.setBitmap(imageLoader.getCache(imageUrl));
		}
		// fiveinfo goes under key 4, while fivesinfo above is under key 5.
		hashMap.put(4, fiveinfo);
		PopWinowShare pw_share = new PopWinowShare(WebActivityShare.this, hashMap);
		pw_share.show(this.findViewById(R.id.layout_main));
	}

}
