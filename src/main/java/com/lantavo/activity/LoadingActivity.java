/*
 * Splash screen. It prepares the SD paths and triggers the airport updates, shows the splash.jpg
 * cached from an earlier run, and fades the main layout in. Three seconds after resume it opens
 * the guide or the main screen. Tapping the image opens the stored link in WebActivity instead and
 * sets stop, so the delayed launch does nothing. In the background getBootImage asks the server
 * for the current splash image and downloads it when it has changed. Back is consumed, and the
 * push service is started in onDestroy.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.baidu.android.pushservice.PushManager;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.utils.BaiduPushUtils;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity {
	private Handler handler = new Handler();
	/**
	 * Set once the tap has opened WebActivity, so the pending three-second runnable does not also
	 * start the next screen.
	 */
	private boolean stop = false;
	private ImageView iv_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		iv_bg = (ImageView) findViewById(R.id.iv_loading_bg, true);
		Params.initSD();
		Update.updateAirport();
		Update.updateHotAirport();
		getBootImage();
		// The image cached by an earlier run; on a fresh install it is missing and the layout
		// default stays.
		final String path = Params.sd_path_tmp + "splash.jpg";
		File image = new File(path);
		if(image.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			iv_bg.setImageBitmap(bitmap);
		}
		MobclickAgent.openActivityDurationTrack(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_loading_bg:
			// The url and title are written only after a successful image download, so a tap does
			// nothing until one image has arrived.
			SharedPreferences share = getSharedPreferences("splash", MODE_PRIVATE);
			String url = share.getString("url", "");
			String title = share.getString("title", "");
			if(!TextUtils.isEmpty(url)){
				Intent intent = new Intent(LoadingActivity.this,WebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", title);
				startActivity(intent);
				stop = true;
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new runnable is posted on every resume and none are removed, so each resume queues
		// another delayed launch.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(!stop){ 
					loadIndex();
				}
			}
		}, 3000);
		// Zero delay defers the fade to the next message-loop turn. It fades from 0.2 to full
		// opacity over 1.8 seconds, and fill-after keeps the final state.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AlphaAnimation animation = new AlphaAnimation(0.2f, 1.0f);
				animation.setDuration(1800);
				animation.setFillAfter(true);
				findViewById(R.id.layout_main).startAnimation(animation);
			}
		}, 0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key press is swallowed, so the splash cannot be left before its timer or a tap.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PushManager.startWork(getApplicationContext(),
				0,
				BaiduPushUtils
				.getMetaValue(LoadingActivity.this, "api_key"));
	}
	/**
	 * 开启首页  或者 是引导页
	 */
	private void loadIndex() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true when the key is absent, so a fresh install always goes to
		// GuideActivity.
		boolean firstrun = pref.getBoolean("firstrun", true);
		Intent intent;
		if (firstrun) {
			intent = new Intent(LoadingActivity.this, GuideActivity.class);
		} else {
			intent = new Intent(LoadingActivity.this, MainActivity.class);
		}
		startActivity(intent);
		overridePendingTransition(R.anim.in_alpha, R.anim.out_alpha);
		finish();
	}

	/**
	 * The request sends the screen size as "width*height", for example "1080*1920". The reply
	 * gives imgUrl, url and an optional title.
	 */
	private void getBootImage() {
		final SharedPreferences share = getSharedPreferences("splash", MODE_PRIVATE);
		final String shareimgUrl = share.getString("imgUrl", "");
		final String url = "http://m.travel-service.example/VirtualCard-v5/index/getBootImage";
		RequestParams params = new RequestParams();
		params.addBodyParameter("resolution",Formula.getWidth(this)+"*"+Formula.getHeight(this));
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					final String imgUrl = jsonObject.getString("imgUrl");
					final String url = jsonObject.getString("url");
					String mSavePath = Params.sd_path_tmp;
					final File tempFile = new File(mSavePath, "splash.jpg");
					String title = "";
					if(jsonObject.has("title")){
						title = jsonObject.getString("title");
					}
					// Downloads only when the image url differs from the stored one or the file is
					// gone. A failed download leaves the old imgUrl stored, so the next launch
					// tries again.
					if(!shareimgUrl.equals(imgUrl) || !tempFile.exists()){
						HttpUtils httpUtils = new HttpUtils();
						httpUtils.configTimeout(90000);
						final String splashTitle = title;
						// The download writes over the same splash.jpg the splash view reads, with
						// a 90-second timeout.
						httpUtils.download(imgUrl, tempFile.getAbsolutePath(),
								new RequestCallBack<File>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
							}

							@Override
							public void onSuccess(
									ResponseInfo<File> info) {
								Log.i("splash", "splash");

								// imgUrl, url and title are stored together after the file is
								// complete. When no download is needed, a changed url or title
								// from the server is not saved.
								SharedPreferences.Editor editor = share.edit();
								editor.putString("imgUrl", imgUrl);
								editor.putString("url", url);
								editor.putString("title", splashTitle);
								editor.commit();

								// The new image is shown at once if the splash is still up; the
								// link url is also stored as the view's tag.
								if (iv_bg != null) {
									String path = Params.sd_path_tmp + "splash.jpg";
									File image = new File(path);
									if(image.exists()){
										Bitmap bitmap = BitmapFactory.decodeFile(path);
										iv_bg.setImageBitmap(bitmap);
										iv_bg.setTag(url);
									}
								}

							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
