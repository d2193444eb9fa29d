/*
 * Shows one lounge's detail page, filled from several independent HTTP posts that all start in
 * onCreate and key on the id and code taken from the launching Intent. The detail request feeds
 * initView, which stores the fields, hides empty rows, and builds the header image pager and
 * facility grid; if that request fails, getTemp searches an offline JSON file for the same id. The
 * other replies fill the price button, comment count and stars, the latest share, the share
 * thumbnails and the favourite state. Fields such as r_code, r_name, picArray, picList and the
 * favourite pair r_cid/cid are shared between these callbacks and onClick, so a click's result
 * depends on which replies have arrived.
 */
package com.lantavo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.mvp.view.activity.LoungeBuyActivity;
import com.lantavo.mvp.view.activity.UserCardUseActivity;
import com.lantavo.activity.ui.DialogBigImage;
import com.lantavo.activity.ui.MyPagerAdapter;
import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRestroomActivity extends BaseActivity{
	private Context context;
	/**
	 * Lounge attributes; initView replaces each with the server value, or "" when the key is
	 * absent, so after it runs the length checks there never meet null from a missing key.
	 */
	private String r_id,r_code,r_name,r_terminal,r_area,r_type,r_check,r_gate,r_way,
		r_time,r_rule,r_facility,r_comment,r_price,r_imgUrl;
	private TextView tv_title,tv_restroom_img_num;
	private Button btn_buy;
	private ImageButton btn_share;
	private GridView gv_facility;

	/**
	 * Facility entries parsed by initFacility, each map holding "text" and "pic"; FacilityAdapter
	 * reads it directly.
	 */
	private  ArrayList<HashMap<String, String>> list_facility;

	private ImageView favourBtn;
	private String cid;
	/**
	 * Whether the lounge is currently a favourite; when true, cid holds the record id that
	 * delFavour must send, so both are always set together.
	 */
	private boolean r_cid = false;

	private LinearLayout layout_pic;
	ViewPager viewpager_head;
	/**
	 * One map per header image with key "bigPic", passed to DialogBigImage when the image count is
	 * tapped; it stays null until initViewPager runs.
	 */
	private ArrayList<HashMap<String, String>> picList;
	/**
	 * Header images from the detail reply; also read for the buy Intent's image and the share
	 * bitmap, both of which tolerate it being null.
	 */
	JSONArray picArray;
	private ImageLoader imageLoader;
	private TimerTask timerTask;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_restroom);
		imageLoader = new ImageLoader(this, R.drawable.bg_default);
		// The extras supply the lounge's name, id and code; every request below is built from
		// these values before the detail reply arrives.
		Bundle bundle = getIntent().getExtras();
			
		if (bundle.containsKey("name")) r_name = bundle.getString("name");
		if (bundle.containsKey("id")) r_id = bundle.getString("id");
		if (bundle.containsKey("code")) r_code = bundle.getString("code");
		
		// Zero is shown until getShareNum replies with the real count.
		TextView tv_restroom_comment_num = (TextView)findViewById(R.id.tv_restroom_comment_num,true);
		tv_restroom_comment_num.setText(String.format(getString(R.string.network_restroom_comment_num), "0"));

		// The views fetched with the two-argument findViewById below are the ones onClick handles
		// by id.
		getShareNum();
		btn_share = (ImageButton)findViewById(R.id.btn_restroom_share,true);
		tv_restroom_img_num = (TextView)findViewById(R.id.tv_restroom_img_num,true);
		btn_buy = (Button)findViewById(R.id.btn_restroom_buy,true);
		findViewById(R.id.layout_more_sharepic,true);
		findViewById(R.id.layout_comments,true);

		favourBtn = (ImageView) findViewById(R.id.tv_restroom_favour, true);
		// The scroll view stays hidden until initView has data to show, from the server or the
		// offline file.
		findViewById(R.id.sv_restroom).setVisibility(View.INVISIBLE);
		findViewById(R.id.btn_restroom_getcode,true);

		// The favourite lookup is only made for a logged-in user; otherwise r_cid stays false and
		// a tap on the heart sends an add request.
		if(MyApplication.isLogin()){
			getFavour();
		}
		
		getPirce();
		getDate();
		getShare();
		getsharePic();
		context = this;
	}

	/**
	 * Called either with the detail reply or with a matching entry from the offline file, so both
	 * must use the same keys.
	 */
	private void initView(JSONObject json) {
		
		try {
			findViewById(R.id.sv_restroom).setVisibility(View.VISIBLE);
			r_id = json.has("id") ? json.getString("id") : "";
			r_code = json.has("code") ? json.getString("code") : "";
			r_name = json.has("name") ? json.getString("name") : "";
			r_terminal = json.has("terminal") ? json.getString("terminal") : "";
			r_area = json.has("region") ? json.getString("region") : "";
			r_type = json.has("type") ? json.getString("type") : "";
			r_check = json.has("inspection") ? json.getString("inspection") : "";
			r_gate = json.has("boardinggate") ? json.getString("boardinggate") : "";
			r_way = json.has("locationguide") ? json.getString("locationguide") : "";
			r_time = json.has("businesshours") ? json.getString("businesshours") : "";
			r_rule = json.has("rule") ? json.getString("rule") : "";
			r_facility = json.has("applyItems") ? json.getString("applyItems"): "";
			// The comment count starts at "0" so the comment links in onClick have a non-empty
			// value; getShareNum may overwrite it.
			r_comment = "0";
			r_imgUrl = json.has("imgUrl") ? json.getString("imgUrl"): "";
			picArray = json.has("imagesList") ? json.getJSONArray("imagesList"): null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(r_name);
		tv_title.setFocusableInTouchMode(true);
		tv_title.setFocusable(true);
		// A marquee title only scrolls while the TextView has focus, hence the focus calls around
		// it.
		tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		tv_title.setMarqueeRepeatLimit(-1);
		tv_title.requestFocus();

		viewpager_head = (ViewPager)findViewById(R.id.viewpager_restroom_head);
		((TextView)findViewById(R.id.tv_restroom_name)).setText(r_name);
		// Optional rows (terminal, area, type, inspection, gate, directions) are hidden as a whole
		// when their value is empty; hours and rule are always shown.
		if (r_terminal.length() > 0) {
			((TextView) findViewById(R.id.tv_restroom_terminal)).setText(r_terminal);
		} else {
			findViewById(R.id.layout_restroom_terminal).setVisibility(View.GONE);
		}
		if (r_area.length() > 0) {
			((TextView) findViewById(R.id.tv_restroom_area)).setText(r_area);
		} else {
			findViewById(R.id.layout_restroom_area).setVisibility(View.GONE);
		}
		if (r_type.length() > 0) {
			((TextView) findViewById(R.id.tv_restroom_type)).setText(r_type);
		} else {
			findViewById(R.id.layout_restroom_type).setVisibility(View.GONE);
		}
		if (r_check.length() > 0) {
			((TextView) findViewById(R.id.tv_restroom_check)).setText(r_check);
		} else {
			findViewById(R.id.layout_restroom_check).setVisibility(View.GONE);
		}
		if (r_gate.length() > 0) {
			((TextView) findViewById(R.id.tv_restroom_gate)).setText(r_gate);
		} else {
			findViewById(R.id.layout_restroom_gate).setVisibility(View.GONE);
		}
		if (r_way.length() > 0) {
			((TextView) findViewById(R.id.tv_restroom_way)).setText(r_way);
		} else {
			findViewById(R.id.layout_restroom_way).setVisibility(View.GONE);
		}
		((TextView)findViewById(R.id.tv_restroom_time)).setText(r_time);
		((TextView)findViewById(R.id.tv_restroom_rule)).setText(r_rule.replace("||", "\n"));
		
		gv_facility = (GridView) findViewById(R.id.gv_restroom_facility);
		
		// initViewPager needs picArray and tv_restroom_img_num, and initFacility needs
		// gv_facility, so both run after those are set.
		initViewPager();
		initFacility(r_facility);

		((ScrollView)findViewById(R.id.sv_restroom)).smoothScrollTo(0, 0);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i;
		switch (v.getId()) {
			case R.id.tv_restroom_favour:
				// Nothing happens without a code; the existing favourite state decides between
				// delete and add.
				if (!TextUtils.isEmpty(r_code)) {
					if (r_cid) {
						delFavour();
					} else {
						RequestParams params = new RequestParams();
						params.addBodyParameter("type", "1");
						params.addBodyParameter("code", r_code);
						favour(params);
					}
				}
				break;
			case R.id.layout_more_sharepic:
				if (!TextUtils.isEmpty(r_code)) {
					i = new Intent(this, NetworkShareImageActivity.class);
					i.putExtra("type", "lounge");
					i.putExtra("code", r_code);
					i.putExtra("name", r_name);
					this.startActivity(i);
				}
				break;
			case R.id.btn_restroom_share:
				shareLounge();
				break;
			case R.id.tv_restroom_img_num:
				DialogBigImage d;
				// The gallery only opens once initViewPager has built a non-empty picList.
				if (picList != null && picList.size() > 0) {
					d = new DialogBigImage(context, picList, imageLoader, 0);
					d.show();
				}
				break;
			case R.id.layout_restroom_star:
				// Both the star row and the comments layout open the share list, but only when a
				// comment count has been set.
				if (!TextUtils.isEmpty(r_code) && !TextUtils.isEmpty(r_comment)) {
					i = new Intent(this, NetworkShareActivity.class);
					i.putExtra("code", r_code);
					i.putExtra("codeType", "1");
					this.startActivity(i);
				}
				break;
			case R.id.tv_restroom_comment_num:
				if (!TextUtils.isEmpty(r_code)) {
					i = new Intent(this, NetworkShareActivity.class);
					i.putExtra("code", r_code);
					i.putExtra("codeType", "1");
					this.startActivity(i);
				}
				break;
			case R.id.btn_restroom_buy:
				i = new Intent(this, LoungeBuyActivity.class);
				i.putExtra("code", r_code);
				i.putExtra("name", r_name);
				// If picArray is null or its first entry lacks "url", the exception is swallowed
				// and the buy screen opens without "imageUrl".
				try {
				  i.putExtra("url", Url.appurl);
				  i.putExtra("imageUrl", picArray.getJSONObject(0).getString("url"));
				} catch (Exception e) {
				}
				startActivity(i);
				break;
			case R.id.btn_restroom_getcode:
				i = new Intent(this, UserCardUseActivity.class);
				startActivity(i);
				break;
			case R.id.btn_addshare:
				if (!TextUtils.isEmpty(r_code)) {
					i = new Intent(this, ShareAddActivity.class);
					i.putExtra("code", r_code);
					i.putExtra("codeType", "1");
					i.putExtra("name", r_name);
					startActivity(i);
				}
				break;
			case R.id.layout_comments:
				if (!TextUtils.isEmpty(r_code) && !TextUtils.isEmpty(r_comment)) {
					i = new Intent(this, NetworkShareActivity.class);
					i.putExtra("code", r_code);
					i.putExtra("codeType", "1");
					this.startActivity(i);
				}
				break;
			case R.id.tv_share_none:
				if (!TextUtils.isEmpty(r_code)) {
					i = new Intent(this, ShareAddActivity.class);
					i.putExtra("code", r_code);
					i.putExtra("codeType", "1");
					i.putExtra("name", r_name);
					startActivity(i);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The header slideshow timer runs on its own thread, so it is cancelled here so that no
		// further page changes are posted after the activity ends.
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		if(timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onDestroy();
	}

	/**
	 * Asks whether this lounge is already a favourite; a "1" result stores the cid and marks the
	 * heart selected, any other result leaves it unselected.
	 */
	private void getFavour(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("code", r_code);
		String url = "http://m.lounge-app.example/VirtualCard-v5/collect/judge";
		MyHttpClient.post(url, true, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					String result = json.getString("result");
					if ("1".equals(result)) {
						favourBtn.setSelected(true);
						cid = json.getString("cid");
						r_cid = true;
					}else{
						r_cid = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Adds the favourite and keeps the returned cid so a later tap can delete the same record.
	 */
	private void favour(RequestParams params){
		String url = "http://m.lounge-app.example/VirtualCard-v5/collect/add";
		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					favourBtn.setSelected(true);
					r_cid = true;
					cid = json.getString("cid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The id takes priority; the code is sent only when no id came in, and with neither the
	 * request carries no key.
	 */
	private void getDate(){
		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/detail";
		RequestParams params = new RequestParams();
		if (!TextUtils.isEmpty(r_id)) {
			params.addBodyParameter("id", r_id);
		}else if (!TextUtils.isEmpty(r_code)) {
			params.addBodyParameter("code", r_code);
		}
		
		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject json) {
				initView(json);
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// fall back to the offline copy of the lounge list
				getTemp();
			}
			
		});
	}
	
	/**
	 * Searches the offline lounge list by id only, so an entry opened by code alone never matches;
	 * the boolean result is not used by getDate.
	 */
	private boolean getTemp(){
		String str = "";
		if (TextUtils.isEmpty(str)) {
			// The locale suffix defaults to zh_CN and becomes zh_TW only when the language is
			// "TW"; e.g. language TW and airport 12 give lounge_12_zh_TW.json under the TW folder.
			String l = "zh_CN";
			if (Url.getLANG().equals("CN")) {
				l = "zh_CN";
			} else if (Url.getLANG().equals("TW")) {
				l = "zh_TW";
			}
			String Filename = Params.sd_path_tmp_offline + 
			    Url.getLANG() +"/lounge_"+MyApplication.getAirport().getAirportId()+"_"+ l + ".json";
			str = FileController.readFromFile(Filename);
			try {
				if (!TextUtils.isEmpty(str)) {
					JSONArray array = new JSONObject(str).getJSONArray("list");
					JSONObject json;
					for (int i = 0; i < array.length(); i++) {
						json = array.getJSONObject(i);
						// The first entry whose "id" equals r_id is shown and the search stops.
						if (json.getString("id").equals(r_id)) {
							initView(json);
							Log.i("tmp", json.toString());
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	private void initViewPager() {
		// picList is rebuilt on every call, so a second initView replaces it.
		picList = new ArrayList<HashMap<String, String>>();

		if (picArray != null && picArray.length() > 0) {

			ArrayList<View> childView = new ArrayList<View>();
			// An entry without "url" still adds an empty ImageView to the pager but no map to
			// picList, so the two lists can differ in length.
			for (int i = 0; i < picArray.length(); i++) {
				ImageView iv = new ImageView(this);
				iv.setScaleType(ScaleType.CENTER_CROP);
				try {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("bigPic", picArray.getJSONObject(i).getString("url"));
					picList.add(hashMap);
					imageLoader.display(iv, picArray.getJSONObject(i).getString("url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				childView.add(iv);
			}
			// The count label shows the number of entries in picArray, not the number that loaded.
			tv_restroom_img_num.setText(String.valueOf(picArray.length()));
			
			viewpager_head.setAdapter(new MyPagerAdapter(childView));
			viewpager_head.setCurrentItem(0);
			
			// cycle through the header images every 7 seconds
			timerTask = new TimerTask() {
				// Starts at 1 because page 0 is already shown; with three images the pages go 1,
				// 2, 0, 1 and so on.
				int position = 1;

				@Override
				public void run() {
					// setCurrentItem must run on the UI thread, while TimerTask.run runs on the
					// timer's thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							viewpager_head.setCurrentItem(position);
						}
					});
					if (position < picArray.length() - 1) {
						position += 1;
					} else {
						position = 0;
					}
				}
			};
			// A daemon timer, first firing after seven seconds and then every seven seconds.
			timer = new Timer(true);
			timer.schedule(timerTask, 7000, 7000);
		} 			
	}
	
	private void initFacility(String facility){
		list_facility = new ArrayList<HashMap<String,String>>();
		
		// entries are separated by "||", each entry is "text#_#picUrl"
		String[] fac = facility.split("\\|\\|");
		
		for (int i = 0; i < fac.length; i++) {
			// Only entries containing "http" are kept; an entry without the "#_#" part throws at
			// f[1] and is skipped.
			if (fac[i].contains("http")) {
				try {
					String[] f = fac[i].split("#_#");
					HashMap<String,String> hashMap = new HashMap<String,String>();
					hashMap.put("text", f[0]);
					hashMap.put("pic", f[1]);
					list_facility.add(hashMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		int numColumns = list_facility.size();
		
		int screenWidth = Formula.getWidth(this);
		// Up to three items fit in one row; more are spread over two rows, so the column count is
		// half rounded up: 5 items give 3 columns, 4 give 2.
		if (numColumns > 3 ) {
			if (numColumns %2 == 0 ) {
				numColumns = numColumns / 2;
			} else {
				numColumns = numColumns / 2 + 1;
			}
		}
		// Each column is a 3.5th of the screen; with 3 columns on a 1080 px screen the grid is
		// 3*1080/3.5 = 925 px wide and columns are 308 px, so wide grids extend past the screen.
		LayoutParams params = new LayoutParams((int)(numColumns*screenWidth/3.5),LayoutParams.WRAP_CONTENT);
		gv_facility.setLayoutParams(params);
		gv_facility.setColumnWidth((int)((screenWidth)/3.5)); 
		gv_facility.setStretchMode(GridView.NO_STRETCH);
		gv_facility.setNumColumns(numColumns); 
		gv_facility.setAdapter(new FacilityAdapter());
	}

	/**
	 * Rebuilds the shared-photo strip from maps holding "thumb" and "bigPic"; the whole list is
	 * handed to DialogBigImage.
	 */
	private void initsharePic(
			final ArrayList<HashMap<String, String>> imgUrl) {

		layout_pic = (LinearLayout) findViewById(R.id.layout_restroom_pic);
		layout_pic.removeAllViews();
		ImageView iv_add = new ImageView(this);
		iv_add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Squares sized to fit four across after 60 dp of margins; on a 1080 px screen where 60 dp
		// is 180 px that is (1080-180)/4 = 225 px.
		int picHeight = (Formula.getWidth(this) - Formula
				.dip2px(this, 60)) / 4;
		LayoutParams params = new LayoutParams(picHeight, picHeight);

		int p = Formula.dip2px(this, 5);
		params.setMargins(p, p, p, p);
		iv_add.setLayoutParams(params);
		iv_add.setImageResource(R.drawable.restroom_camera);
		iv_add.setBackgroundColor(Color.parseColor("#ebebeb"));
		iv_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(NetworkRestroomActivity.this,
						ShareAddActivity.class);
				i.putExtra("name", r_name);
				i.putExtra("code", r_code);
				i.putExtra("codeType", "1");
				// Opens the add-share screen with request code 0.
				startActivityForResult(i, 0);
			}
		});

		for (int i = 0; i < imgUrl.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// All thumbnails share one LayoutParams instance, so they are all the same size and
			// margins.
			params.setMargins(p, p, p, p);
			iv.setLayoutParams(params);
			imageLoader.display(iv, imgUrl.get(i).get("thumb"));
			layout_pic.addView(iv);
			// The tag holds the list index, which the click handler passes to DialogBigImage as
			// the image to open first.
			iv.setTag(i);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogBigImage b = new DialogBigImage(
							NetworkRestroomActivity.this, imgUrl, imageLoader,
							Integer.valueOf(v.getTag().toString()));
					b.show();
				}
			});
		}

		// The camera tile is only added when there are no photos, together with the empty-photo
		// message.
		if (imgUrl.size() == 0) {
			layout_pic.addView(iv_add);
			layout_pic.setGravity(Gravity.CENTER_HORIZONTAL);
			findViewById(R.id.tv_nopic).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_more_sharepic).setVisibility(View.GONE);
		}
	}

	/**
	 * Draws num filled stars followed by 5 - num empty ones; a score of 3 gives three filled and
	 * two empty stars.
	 */
	private void initCommentStar(int num){
		LinearLayout layout_star = (LinearLayout)findViewById(R.id.layout_restroom_star,true);
		layout_star.removeAllViews();
		int p = Formula.dip2px(this, 5);
		for (int j = 0; j < num; j++) {
			ImageView iv = new ImageView(this); 
			iv.setScaleType(ScaleType.CENTER_INSIDE); 
			iv.setPadding(0, 0, p, 0);
			iv.setImageResource(R.drawable.comment_star_yes);
			layout_star.addView(iv);
		}
		for (int k = 0; k < 5 - num; k++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ScaleType.CENTER_INSIDE);
			iv.setPadding(0, 0, p, 0);
			iv.setImageResource(R.drawable.comment_star);
			layout_star.addView(iv);
		}
	}
	
	/**
	 * The buy button is only enabled and shown once a price arrives, labelled with it in
	 * parentheses.
	 */
	private void getPirce(){
		String url = "http://m.lounge-app.example/VirtualCard-v5/orderLoungeserv/getPrice";
		RequestParams params = new RequestParams();
		params.addBodyParameter("loungeCode", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					r_price  = json.getString("salepriceDisp");
					btn_buy.setEnabled(true);
					btn_buy.setVisibility(View.VISIBLE);
					btn_buy.setText(getString(R.string.network_restroom_buy)+"("+r_price+")");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends both id and code from the extras; the reply sets the comment count and the star score.
	 */
	private void getShareNum() {
		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/getShareNum";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", r_id);
		params.addBodyParameter("code", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					r_comment = json.getString("num");
					TextView tv_restroom_comment_num = (TextView)findViewById(R.id.tv_restroom_comment_num,true);
					tv_restroom_comment_num.setText(String.format(getString(R.string.network_restroom_comment_num), r_comment));
					int score = json.getInt("score");
					initCommentStar(score);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Shows the most recent share; if the reply lacks "time" or "content", the JSON exception path
	 * shows the empty-state text instead and makes it clickable.
	 */
	private void getShare(){
		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/getNearbyShare";
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject json) {
				TextView tv_name = (TextView)findViewById(R.id.tv_name);
				ImageView iv_head = (ImageView)findViewById(R.id.iv_head);
				TextView tv_time = (TextView)findViewById(R.id.tv_time);
				TextView tv_content = (TextView)findViewById(R.id.tv_content);
				try {
					tv_name.setText(json.has("username") ? json.getString("username") : "");
					tv_time.setText(json.getString("time"));
					tv_content.setText(json.getString("content"));
					// A separate loader so the avatar falls back to the default head image rather
					// than the lounge placeholder.
					ImageLoader headLoader = new ImageLoader(NetworkRestroomActivity.this, R.drawable.user_head_default);
					headLoader.display(iv_head, json.has("head") ? json.getString("head"):"");
					findViewById(R.id.tv_share_none).setVisibility(View.GONE);
					findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_addshare,true);
				} catch (JSONException e) {
					findViewById(R.id.tv_share_none).setVisibility(View.VISIBLE);
					TextView tv_share_none = (TextView)findViewById(R.id.tv_share_none);
					// onClick handles tv_share_none by opening the add-share screen.
					tv_share_none.setOnClickListener(NetworkRestroomActivity.this);
					findViewById(R.id.layout_data).setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		});
		
	}

	private void getsharePic() {

		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/getNearbyPics";
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject json) {

				try {
					// Any entry missing "bigPic" or "thumb" aborts the loop, and then initsharePic
					// is not called at all.
					ArrayList<HashMap<String, String>> listSharePic = new ArrayList<HashMap<String, String>>();
					JSONArray array = json.getJSONArray("list");
					JSONObject jo;
					for (int i = 0; i < array.length(); i++) {
						jo = array.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();

						hashMap.put("bigPic", jo.getString("bigPic"));
						hashMap.put("thumb", jo.getString("thumb"));
						listSharePic.add(hashMap);
					}

					initsharePic(listSharePic);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Builds one share payload per key for PopWinowShare, all with the same link and image but
	 * different title and text.
	 */
	private void shareLounge(){

        String url = "http://m.lounge-app.example/network/lounge/"+r_id;
        String airportName= MyApplication.getAirport().getAirportName();
		Bitmap bm = null;
		try {
			// The bitmap is the cached first header image; if picArray is null the exception
			// leaves bm null and sharing still proceeds.
			bm = imageLoader.getCache(picArray.getJSONObject(0).getString("url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<Integer, OnekeyShareInfo> hashMap = new HashMap<Integer, OnekeyShareInfo>();
        OnekeyShareInfo onekeyShareInfo1 = new OnekeyShareInfo();
        onekeyShareInfo1.setTitle(r_name+"，"+airportName);
        onekeyShareInfo1.setContent(r_name+"，"+airportName);
        onekeyShareInfo1.setUrl(url);
        onekeyShareInfo1.setBitmap(bm);
        hashMap.put(1, onekeyShareInfo1);
        
        OnekeyShareInfo osi2 = new OnekeyShareInfo();
        osi2.setTitle(r_name);
        osi2.setContent(airportName+"\n"+getString(R.string.othershare_lounge_wechat_content));
        osi2.setUrl(url);
		osi2.setBitmap(bm);
        hashMap.put(2, osi2);
        
        OnekeyShareInfo osi3 = new OnekeyShareInfo();
        osi3.setTitle(r_name);
        osi3.setContent(String.format(getString(R.string.othershare_lounge_sina_content), r_name+"，"+airportName));
        osi3.setUrl(url);
		osi3.setBitmap(bm);
        hashMap.put(3, osi3);
        
        OnekeyShareInfo osi4 = new OnekeyShareInfo();
        osi4.setTitle(r_name);
        osi4.setContent(String.format(getString(R.string.othershare_lounge_msg_content), r_name+"，"+airportName));
        osi4.setUrl(url);
		osi4.setBitmap(bm);
        // Key 5 holds the fourth payload and key 4 the fifth; PopWinowShare looks them up by these
        // keys, so the numbers must not change.
        hashMap.put(5, osi4);

        OnekeyShareInfo osi5 = new OnekeyShareInfo();
		osi5.setTitle(r_name);
		osi5.setContent(r_name+"\n"+airportName);
		osi5.setUrl(url);
		osi5.setBitmap(bm);
		hashMap.put(4, osi5);

        PopWinowShare popWinowShare = new PopWinowShare(this,
        		hashMap);
        popWinowShare.show(findViewById(R.id.layout_main));
    
	}
	
	/**
	 * Supplies the facility grid from list_facility; each call to getView inflates a new cell
	 * rather than reusing convertView.
	 */
	class FacilityAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_facility.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(NetworkRestroomActivity.this, R.layout.item_network_restroom_facility, null);

			TextView tv_text = (TextView) view.findViewById(R.id.tv_facility);
			ImageView iv_pic = (ImageView) view.findViewById(R.id.iv_facility);
			tv_text.setText(list_facility.get(position).get("text"));
			imageLoader.display(iv_pic, list_facility.get(position).get("pic"));
			return view;
		}
	}
	
	/**
	 * Deletes the favourite record identified by cid, then clears the selected state so the next
	 * tap adds it again.
	 */
	public void delFavour() {
		String url = "http://m.lounge-app.example/VirtualCard-v5/collect/delete";
		RequestParams params  = new RequestParams();
		params.addBodyParameter("id",cid);
		MyHttpClient.post(url, true, params,
				new HttpCallBack() {
					@Override
					public void onSuccess(JSONObject json) {
						favourBtn.setSelected(false);
						r_cid = false;
					}
				});
	}
}
