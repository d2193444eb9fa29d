/*
 * Shows the detail screen for a single restaurant or spa and lets the user act on it. onCreate
 * reads the id, code, name and type extras and fires several POST requests. The detail response
 * drives initView, which fills the text rows, the header image pager and the coupon button, then
 * asks for the share count and star score. When only an id was passed in, the code that comes back
 * in that response is stored in r_code and the code-keyed requests are sent again. The favourite
 * state (r_cid, cid), the coupon popup pw and the carousel timer are fields shared between the
 * network callbacks and the click handlers.
 */
package com.lantavo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.activity.ui.DialogBigImage;
import com.lantavo.activity.ui.DialogCIP;
import com.lantavo.activity.ui.MyPagerAdapter;
import com.lantavo.widget.MyTextView;
import com.lantavo.activity.ui.MyTypeFace;
import com.lantavo.activity.ui.PopWinowShare;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRestaurantActivity extends BaseActivity {
	private ImageButton btn_menu;
	private TextView tv_restaurant_img_num;
	private GridView gv_facility;
	private LinearLayout layout_tab;
	/**
	 * r_id and r_code both identify the venue; requests prefer r_id when it is set, and r_code can
	 * be filled in later from the detail response.
	 */
	private String r_id, r_code, r_name, r_ad;
	/**
	 * True while the venue is in the user's favourites; it decides whether a tap on the favourite
	 * button adds or deletes, and cid holds the record id needed to delete.
	 */
	private boolean r_cid = false;
	private String r_area,r_type,r_terminal,r_gate,r_check,r_way,r_time,r_discount,r_rule,remark,classType;
	private JSONObject restaurantJSON;
	private LinearLayout.LayoutParams tabParams;
	private ArrayList<HashMap<String, String>> cardlist;
	private TextView tv_title;
	/**
	 * Start values only; initView overwrites both from the screen width.
	 */
	private double CARD_WIDTH=620,CARD_HEIGHT=391;
	/**
	 * timer and timerTask drive the header carousel, and onDestroy cancels both.
	 */
	private Timer timer; 
	private TimerTask timerTask;
	private Handler handler = new Handler();
	private double SC_WIDTH;
	private ImageView favourBtn;
	private String cid;
	private PopupWindow pw;
	private ImageLoader imageLoader;
	private AlertDialog dialog;
	ViewPager viewpager_head;
	private ViewPager viewpager_card;
	private String airportname;
	private String r_group;
	private String type;
	private String r_discountEn;
	private String imgUrl;
	private String restaurantcode;
	private LinearLayout layout_pic;
	/**
	 * Header images from the detail response's imagesList; stays null when that key is absent.
	 */
	JSONArray picArray;
	private JSONArray discountArray;
	/**
	 * Full-size image URLs under key "bigPic", in the same order as the header pager pages, so a
	 * pager index is also a list index for DialogBigImage.
	 */
	private ArrayList<HashMap<String, String>> picList;
	private String r_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_restaurant);
		tv_restaurant_img_num = (TextView) findViewById(R.id.tv_restaurant_img_num,true);
		// Shared loader whose fallback image is bg_default; the header pager, the share thumbnails
		// and the share bitmap lookup all use it.
		imageLoader = new ImageLoader(this,R.drawable.bg_default);
		Bundle bundle = getIntent().getExtras();
		if(bundle.containsKey("id")){
			r_id=bundle.getString("id");
		}
		if(bundle.containsKey("code")){
			r_code=bundle.getString("code");
		}
		if(bundle.containsKey("name")){
			r_name=bundle.getString("name");
		}
		// type must be present in the extras because equals is called on it right away;
		// "restaurant" and "spa" are the values the rest of the class branches on.
		type = bundle.getString("type");
		if(type.equals("spa")){
			((TextView)findViewById(R.id.tv_remark_title)).setText(R.string.network_spa_remark);
		}
		favourBtn = (ImageView) findViewById(R.id.tv_restroom_favour, true);
		if(MyApplication.isLogin()){
			getFavour();
		}
		// The scroll view stays hidden until the detail response arrives, and initView makes it
		// visible again.
		findViewById(R.id.sv_restaurant).setVisibility(View.GONE);
		getDetail(type);//获取详情数据
		// These two requests post r_code, which may still be empty if only an id was passed;
		// initView sends them again once the response supplies a code.
		getsharePic();  //获取最新分享图片
		getShare(); //获取最新分享
		if(MyApplication.isLogin()){
			getFavour();
		}
	}

	/**
	 * The endpoint is picked by type, and the id is sent in preference to the code. Any other type
	 * leaves the URL empty.
	 */
	private void getDetail(String type) {
		String url="";
		if(type.equals("restaurant")){
			url="http://m.lounge-portal.example/VirtualCard-v5/restaurant/detail";
		}else if(type.equals("spa")){
			url="http://m.lounge-portal.example/VirtualCard-v5/spa/detail";
		}
		RequestParams params = new RequestParams();
		if(!TextUtils.isEmpty(r_id)){
			params.addBodyParameter("id", r_id);
		}else if(!TextUtils.isEmpty(r_code)){
			params.addBodyParameter("code", r_code);
		}
		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				initView(jsonObject);
			}
		});
	}

	/**
	 * Every field falls back to an empty string when its key is missing, so the length checks
	 * below hide the matching row rather than showing blank text.
	 */
	private void initView(JSONObject restaurantJSON) {
		try {
			findViewById(R.id.sv_restaurant).setVisibility(View.VISIBLE);
			r_id = restaurantJSON.has("id")? restaurantJSON.getString("id"):"";
			restaurantcode = restaurantJSON.has("code")? restaurantJSON.getString("code"):"";
			// This only happens when the screen was opened without a code. It stores the code from
			// the response and repeats the code-keyed requests made in onCreate, which went out
			// with an empty code.
			if(TextUtils.isEmpty(r_code) && !TextUtils.isEmpty(restaurantcode)){
				r_code = restaurantcode;
				getsharePic();
				getShare();
				if(MyApplication.isLogin()){
					getFavour();
				}
			}
			r_name = restaurantJSON.has("name")? restaurantJSON.getString("name"):"";
			r_ad = restaurantJSON.has("ad")?restaurantJSON.getString("ad"):"";
			classType = restaurantJSON.has("classType")?restaurantJSON.getString("classType"):"";
			r_terminal = restaurantJSON.has("terminal")?restaurantJSON.getString("terminal"):"";
			r_area= restaurantJSON.has("region")?restaurantJSON.getString("region"):"";
			r_type = restaurantJSON.has("type")?restaurantJSON.getString("type"):"";
			r_check = restaurantJSON.has("inspection")?restaurantJSON.getString("inspection"):"";
			r_gate = restaurantJSON.has("boardinggate")?restaurantJSON.getString("boardinggate"):"";
			r_way = restaurantJSON.has("locationguide")?restaurantJSON.getString("locationguide"):"";
			r_time = restaurantJSON.has("businesshours")?restaurantJSON.getString("businesshours"):"";
			r_rule = restaurantJSON.has("rule")?restaurantJSON.getString("rule"):"";
			r_discount = restaurantJSON.has("discount")?restaurantJSON.getString("discount"):"";
			remark = restaurantJSON.has("remark")?restaurantJSON.getString("remark"):"";
			picArray = restaurantJSON.has("imagesList")?restaurantJSON.getJSONArray("imagesList"):null;
			r_group = restaurantJSON.has("group")?restaurantJSON.getString("group"):"";
			r_discountEn = restaurantJSON.has("discountEn")?restaurantJSON.getString("discountEn"):"";
			System.out.println("r_discountEn------------>"+restaurantJSON.toString());
			imgUrl = restaurantJSON.has("imgUrl")?restaurantJSON.getString("imgUrl"):"";
			// The comment count is reset here and replaced by getShareNum's "num" value when that
			// response arrives.
			r_comment = "0";
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Focus and an endless marquee repeat make a long venue name scroll in the title bar,
		// because a marquee only runs on a focused view.
		tv_title = (TextView) findViewById(R.id.tv_title);//顶部title
			tv_title.setText(r_name);
			tv_title.setFocusableInTouchMode(true);
			tv_title.setFocusable(true);
			tv_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tv_title.setMarqueeRepeatLimit(-1);
			tv_title.requestFocus();
			viewpager_head = (ViewPager) findViewById(R.id.viewpager_restaurant_head);
		((TextView)findViewById(R.id.tv_restaurant_name)).setText(r_name);
		if(r_terminal.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_terminal)).setText(r_terminal);
		else
			findViewById(R.id.layout_restaurant_terminal).setVisibility(View.GONE);
		if(r_area.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_area)).setText(r_area);
		else
			findViewById(R.id.layout_restaurant_area).setVisibility(View.GONE);
		if(r_type.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_type)).setText(r_type);
		else
			findViewById(R.id.layout_restaurant_type).setVisibility(View.GONE);
		if(r_check.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_check)).setText(r_check);
		else
			findViewById(R.id.layout_restaurant_check).setVisibility(View.GONE);
		if(r_gate.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_gate)).setText(r_gate);
		else
			findViewById(R.id.layout_restaurant_gate).setVisibility(View.GONE);
		if(r_way.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_way)).setText(r_way);
		else
			findViewById(R.id.layout_restaurant_way).setVisibility(View.GONE);
		if(r_ad.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_discount)).setText(r_ad);
		else
			findViewById(R.id.layout_restaurant_discount).setVisibility(View.GONE);
		// The coupon row is shown only when group equals "2"; any other value, including empty,
		// hides the parent container of the button.
		if(r_group.equals("2")){
			((View)findViewById(R.id.btn_restaurant_getcoupon).getParent()).setVisibility(View.VISIBLE);
		}else{
			((View)findViewById(R.id.btn_restaurant_getcoupon).getParent()).setVisibility(View.GONE);
		}
		// A non-empty rule is split into one text line per CRLF-separated part; an empty rule
		// hides the parent of the rule layout.
		if(r_rule.length()>0)
			initRule( r_rule);
		else
			((View)findViewById(R.id.layout_restaurant_rule).getParent()).setVisibility(View.GONE);
		if(remark.length()>0)
			((TextView)findViewById(R.id.tv_restaurant_remark)).setText(remark);
		else
			findViewById(R.id.layout_restaurant_remark).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_restaurant_time)).setText(r_time);
		// The two-argument findViewById calls here only hand the views to the base class; the
		// click cases in onClick rely on it.
		findViewById(R.id.btn_restaurant_getcoupon,true);
		findViewById(R.id.btn_restaurant_share,true);
		findViewById(R.id.layout_comments,true);
		findViewById(R.id.layout_more_sharepic,true);
		// Both calls must come after the fields are parsed, because initViewPager reads picArray
		// and imgUrl and getShareNum posts r_id and r_code.
		initViewPager();
		getShareNum();
		((ScrollView)findViewById(R.id.sv_restaurant)).smoothScrollTo(0, 0);
		
		
		// Card size keeps a 640:400 ratio over a 720 reference width. For example, if getWidth
		// returns 1080 and dip2px(22) returns 66, SC_WIDTH is 1014, so CARD_WIDTH becomes 901 and
		// CARD_HEIGHT becomes 563 after truncation.
		SC_WIDTH = Formula.getWidth(this)-Formula.dip2px(this, 22);
		CARD_WIDTH = (int) (SC_WIDTH/720*640);
		CARD_HEIGHT = (int) (SC_WIDTH/720*400);
		tabParams = new LinearLayout.LayoutParams(Formula.dip2px(this, 20),Formula.dip2px(this, 3));
		tabParams.setMargins(0, 0, 5, 0);
		
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Handles the clicks of the views registered through the base class and through
		// setOnClickListener. codeType "2" means restaurant and "3" means anything else, matching
		// the type parameter used in favourite requests.
		switch (v.getId()) {
		case R.id.btn_restaurant_share:
			shareRestaurant();
			break;
		case R.id.tv_restaurant_img_num:
			// The full-screen viewer opens at index 0 of picList only when initViewPager has added
			// at least one picture.
			if (picList!=null) {
				if (picList.size()>0) {
					DialogBigImage dialog=new DialogBigImage(this,picList,imageLoader,0);
					dialog.show();
				}
			}
			break;
		case R.id.tv_restroom_favour:
			// Toggle: a known favourite is deleted by cid; otherwise an add is sent, but only when
			// a code is already known.
			if(r_cid){
				delFavour();
			}else{
				if(!TextUtils.isEmpty(r_code)){
					RequestParams params = new RequestParams();
					if(type.equals("restaurant")){
						params.addBodyParameter("type","2");
					}else if(type.equals("spa")){
						params.addBodyParameter("type", "3");
					}
					params.addBodyParameter("code", r_code);
					favour(params);
				}
			}
			break;
		case R.id.tv_restaurant_comment_num:
			if(!TextUtils.isEmpty(r_code)){
				Intent intent = new Intent(this,NetworkShareActivity.class);
				intent.putExtra("code", r_code);
				intent.putExtra("codeType",type.equals("restaurant")?"2":"3");
				startActivity(intent);
			}
			break;
		case R.id.layout_more_sharepic:
			if(!TextUtils.isEmpty(r_code)){
				Intent intent = new Intent(this,NetworkShareImageActivity.class);
				intent.putExtra("type", type);
				intent.putExtra("code", r_code);
				intent.putExtra("name", r_name);
				startActivity(intent);
			}
			
			break;
		case R.id.btn_restaurant_getcoupon:
			getCoupon();
			break;
		case R.id.layout_restroom_star:
			if(!TextUtils.isEmpty(r_code)){
				Intent intent = new Intent(this,NetworkShareActivity.class);
				intent.putExtra("code", r_code);
				intent.putExtra("codeType",type.equals("restaurant")?"2":"3");
				startActivity(intent);
			}
			
			break;
		case R.id.btn_addshare:
			if(!TextUtils.isEmpty(r_code)){
				Intent intent = new Intent(this,ShareAddActivity.class);
				intent.putExtra("code", r_code);
				intent.putExtra("codeType",type.equals("restaurant")?"2":"3");
				intent.putExtra("name", r_name);
				startActivity(intent);
			}
			
			break;
		case R.id.layout_comments://查看所有分享
			if(!TextUtils.isEmpty(r_code)){
				Intent intent = new Intent(this,NetworkShareActivity.class);
				intent.putExtra("code", r_code);
				intent.putExtra("codeType",type.equals("restaurant")?"2":"3");
				startActivity(intent);
			}
			
			break;
		case R.id.tv_share_none://暂无评论-我来点评
			if(!TextUtils.isEmpty(r_code)){
				Intent intent = new Intent(this,ShareAddActivity.class);
				intent.putExtra("code", r_code);
				intent.putExtra("codeType",type.equals("restaurant")?"2":"3");
				intent.putExtra("name", r_name);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Stops the carousel so the timer thread no longer posts page changes to a destroyed
		// activity.
		if (timer != null) {  
            timer.cancel();  
            timer = null;  
        }  
		if (timerTask!=null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onDestroy();
	}
	
	private void initViewPager(){
		
		
		// Rebuilt on every call, so the viewer list always matches the pages just given to the
		// adapter.
		picList = new ArrayList<HashMap<String,String>>();
		if (picArray!=null && picArray.length()>0) {
				ArrayList<View> childView = new ArrayList<View>();
				// Each image adds a page and a picList entry with the same index. If one entry
				// lacks "url", its page is still added but gets no image or picList entry, and
				// later indexes shift by one.
				for(int i=0;i<picArray.length();i++){
					ImageView iv = new ImageView(this);
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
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
				tv_restaurant_img_num.setText(String.valueOf(picArray.length()));
				viewpager_head.setAdapter(new MyPagerAdapter(childView));
				viewpager_head.setCurrentItem(0);
				//顶部图片自动轮播
				timerTask = new TimerTask() {
		            int i = 1;  
		            @Override  
		            public void run() {  
		                runOnUiThread(new Runnable(){  
		                    @Override  
		                    public  void run() {  
		                        viewpager_head.setCurrentItem(i);  
		                        Log.i("timer", String.valueOf(i));  
		                    }
		                });  
		                if(i<picArray.length()-1){  
		                    i++;  
		                }else{  
		                    i=0;  
		                }  
		            }  
		        };
		        // A daemon timer, so it does not keep the process alive by itself.
		        timer = new Timer(true);  
		        timer.schedule(timerTask, 7000, 7000);
		}else {
			// With no image list, a non-empty imgUrl becomes one static page and the carousel is
			// not started; with neither, the pager gets no adapter.
			if (imgUrl.length()>0) {
				ArrayList<View> childView = new ArrayList<View>();
				ImageView iv = new ImageView(this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("bigPic", imgUrl);
				picList.add(hashMap);
				imageLoader.display(iv, imgUrl);
				childView.add(iv);
				tv_restaurant_img_num.setText("1");
				viewpager_head.setAdapter(new MyPagerAdapter(childView));
				viewpager_head.setCurrentItem(0);
			}	
		}
	}

	private void initRule(String rule){
		if(rule.length()==0)
			return;
		// A rule such as "a\r\nb" becomes two lines, "a" and "b"; a bare "\n" does not split.
		String[] s = rule.split("\r\n");		
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_restaurant_rule);
		// Cleared first so that a second call replaces the old lines instead of adding more.
		layout.removeAllViews();
		for(int i=0;i<s.length;i++){
			MyTextView tv = new MyTextView(this);
			tv.setText(s[i]);
			tv.setTextSize(15);
			tv.setTextColor(Color.rgb(45, 53, 77));
			tv.setPadding(0, 0, 0, Formula.dip2px(this, 2));
			tv.setLineSpacing(0, 1.5f);
			layout.addView(tv);
		}
		
	}
	
	/**
	 * The endpoint is chosen by type: only "spa" picks the spa one, and anything else goes to the
	 * restaurant one. Both id and code are sent even if one of them is empty.
	 */
	private void getShareNum(){//获取分享数和评分
		String url;
		if ("spa".equals(type)) {
			url = "http://m.lounge-portal.example/VirtualCard-v5/spa/getShareNum";
		}else {
			url = "http://m.lounge-portal.example/VirtualCard-v5/restaurant/getShareNum";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", r_id);
		params.addBodyParameter("code", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// "num" fills the count template; "score" sets how many of the five stars are
					// filled. A missing key stops at that point, so a missing score leaves the
					// count text set but the stars not drawn.
					r_comment = jsonObject.getString("num");
					((TextView)findViewById(R.id.tv_restaurant_comment_num,true)).setText(
							String.format(getString(R.string.network_restroom_comment_num), r_comment));
					int score = jsonObject.getInt("score");
					initCommentStar(score);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	
	/**
	 * Any type other than restaurant or spa returns without a request, so the latest-share block
	 * keeps its layout defaults.
	 */
	private void getShare(){//获取最新分享语 
		String url;
		if(type.equals("restaurant")){
			url = "http://m.lounge-portal.example/VirtualCard-v5/restaurant/getNearbyShare";
		}else if(type.equals("spa")){
			url = "http://m.lounge-portal.example/VirtualCard-v5/spa/getNearbyShare";
		}else {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				TextView tv_name = (TextView) findViewById(R.id.tv_name);
				ImageView iv_head = (ImageView) findViewById(R.id.iv_head);
				TextView tv_time = (TextView) findViewById(R.id.tv_time);
				TextView tv_content = (TextView) findViewById(R.id.tv_content);
				try {
					// username and head are optional; time and content are required, and a missing
					// one throws into the catch below, which shows the empty-state view instead.
					tv_name.setText(jsonObject.has("username")?jsonObject.getString("username"):"");
					tv_time.setText(jsonObject.getString("time"));
					tv_content.setText(jsonObject.getString("content"));
					ImageLoader imageLoader = new ImageLoader(NetworkRestaurantActivity.this,R.drawable.user_head_default);
					imageLoader.display(iv_head, jsonObject.has("head")?jsonObject.getString("head"):"");
					findViewById(R.id.tv_share_none).setVisibility(View.GONE);
					findViewById(R.id.layout_data).setVisibility(View.VISIBLE);
					findViewById(R.id.btn_addshare,true);
				} catch (JSONException e) {
					// The empty-state view is made clickable here; its click lands in onClick's
					// tv_share_none case, which opens ShareAddActivity.
					findViewById(R.id.tv_share_none).setVisibility(View.VISIBLE);
					TextView tv_none = (TextView) findViewById(R.id.tv_share_none);
					tv_none.setOnClickListener(NetworkRestaurantActivity.this);
					findViewById(R.id.layout_data).setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The response list is turned into maps with "bigPic" and "thumb". A single item without
	 * either key aborts the whole list, and then initsharePic is not called.
	 */
	private void getsharePic(){//最新图片
		String url;
		if(type.equals("restaurant")){
			url = "http://m.lounge-portal.example/VirtualCard-v5/restaurant/getNearbyPics";
		}else if(type.equals("spa")){
			url = "http://m.lounge-portal.example/VirtualCard-v5/spa/getNearbyPics";
		}else {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("code", r_code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					ArrayList<HashMap<String,String>> listSharePic = new ArrayList<HashMap<String,String>>();
					JSONArray array = jsonObject.getJSONArray("list");
					for(int i=0;i<array.length();i++){
						JSONObject object = array.getJSONObject(i);
						HashMap<String,String> hashMap = new HashMap<String,String>();
						hashMap.put("bigPic", object.getString("bigPic"));
						hashMap.put("thumb", object.getString("thumb"));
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
	 * Thumbnails go in a row whose tile size comes from the screen width: for example, a 1080 px
	 * width with dip2px(60) returning 180 gives (1080 - 180) / 4 = 225 px square tiles. All tiles
	 * share one LayoutParams object with equal margins.
	 */
	private void initsharePic(final ArrayList<HashMap<String, String>> imgUrl) {
		layout_pic = (LinearLayout) findViewById(R.id.layout_restaurant_pic);
		layout_pic.removeAllViews();
		ImageView iv_add = new ImageView(this);
		iv_add.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		int width = (Formula.getWidth(this) - Formula.dip2px(this, 60) )/ 4;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,width);
		int margins = Formula.dip2px(this, 5);
		params.setMargins(margins,margins, margins, margins);
		iv_add.setLayoutParams(params);
		iv_add.setImageResource(R.drawable.restroom_camera);
		iv_add.setBackgroundColor(Color.parseColor("#ebebeb"));
		// The camera tile opens ShareAddActivity for the venue. It is added to the layout only
		// when the list is empty.
		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NetworkRestaurantActivity.this, ShareAddActivity.class);
				intent.putExtra("name", r_name);
				intent.putExtra("code", r_code);
				if (type.equals("restaurant")) {
					intent.putExtra("codeType", "2");
				} else if (type.equals("spa")) {
					intent.putExtra("codeType", "3");
				}
				startActivityForResult(intent, 0);
			}
		});
		for (int i = 0; i < imgUrl.size(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			params.setMargins(margins,margins, margins, margins);
			iv.setLayoutParams(params);
			imageLoader.display(iv, imgUrl.get(i).get("thumb"));
			layout_pic.addView(iv);
			// The tag stores the thumbnail's position, so a tap opens the full-size viewer at that
			// image of the same list.
			iv.setTag(i);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new DialogBigImage(NetworkRestaurantActivity.this,
							imgUrl, imageLoader,
							Integer.valueOf(v.getTag().toString())).show();
				}
			});
		}
		// For an empty list, the camera tile is centred, the no-picture text is shown and the
		// "more pictures" label is hidden.
		if (imgUrl.size() == 0) {
			layout_pic.addView(iv_add);
			layout_pic.setGravity(Gravity.CENTER_HORIZONTAL);
			findViewById(R.id.tv_nopic).setVisibility(View.VISIBLE);
			findViewById(R.id.tv_more_sharepic).setVisibility(View.GONE);
		}
	}

	/**
	 * Draws count filled stars and then 5 - count empty ones. A score of 3 gives three filled and
	 * two empty stars; a score above 5 gives only filled stars, because the second loop then runs
	 * zero times.
	 */
	private void initCommentStar(int count) {
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout_restaurant_star,true);
		layout.removeAllViews();
		int padding = Formula.dip2px(this, 5);
		for (int i = 0; i < count; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setPadding(0,0,padding,0);
			iv.setImageResource(R.drawable.comment_star_yes);
			layout.addView(iv);
		}
		for (int j = 0; j < 5-count; j++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setPadding(0,0,padding,0);
			iv.setImageResource(R.drawable.comment_star);
			layout.addView(iv);
		}
	}

	/**
	 * Asks the server for a coupon for this venue. The returned "id" is later sent to the use
	 * endpoint, and "no" is the code printed in the popup.
	 */
	private void getCoupon(){
		String url = "http://m.lounge-portal.example/VirtualCard-v5/resTicket/get";
		RequestParams params = new RequestParams();
		params.addBodyParameter("resId",r_id);
		params.addBodyParameter("type", type);
		MyHttpClient.post(url,true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					String id = jsonObject.getString("id");
					String no = jsonObject.getString("no");
					System.out.println("jsonObject-------------->"+jsonObject.toString());
					showCoupon(id, no);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The request has no parameters. The returned "url" is loaded into the icon view of the coupon
	 * popup, and until then the loader's logo_res fallback applies.
	 */
	private void getIcon(final ImageLoader il,final ImageView iv_icon){
		String url = "http://m.lounge-portal.example/VirtualCard-v5/resTicket/getIcon";
		RequestParams params = new RequestParams();
		System.out.println("url ================>"+url+params);
		MyHttpClient.post(url, false,params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					String r_icon= jsonObject.getString("url");
					System.out.println("picture url----->"+r_icon);
					il.display(iv_icon,r_icon);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});	
	}
	
	
	/**
	 * Marks the coupon as used. The server's "note" text is put into a DialogCIP whose button
	 * closes both that dialog and the coupon popup held in pw.
	 */
	private void useCoupon(String id){
		String url = "http://m.lounge-portal.example/VirtualCard-v5/resTicket/use";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		MyHttpClient.post(url,true, params, new HttpCallBack(true) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					final DialogCIP dialog=new DialogCIP(NetworkRestaurantActivity.this);
					dialog.getEditText().setVisibility(View.GONE);
					dialog.getButton().setEnabled(true);
					dialog.getTextView().setText(jsonObject.getString("note"));
					dialog.getButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (pw!=null) {
								pw.dismiss();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}
	
	
	/**
	 * Builds the coupon popup from a separate layout, fills it from the fields parsed in initView,
	 * and shows it over the activity's main layout.
	 */
	private void showCoupon(final String id,String no) {
		LinearLayout m_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_restaurant_coupon,null);
		// The discount is split so that its last character goes into a separate view: "85%" shows
		// "85" and "%". This only runs when the discount is not empty, so substring never gets a
		// negative index.
		if(r_discount.length()>0){
			TextView tv_discount1 = ((TextView)m_layout.findViewById(R.id.tv_num_of_discount));
			TextView tv_discount2 = ((TextView)m_layout.findViewById(R.id.tv_num_of_discount2));
			tv_discount1.setText(r_discount.substring(0, r_discount.length()-1));
			tv_discount2.setText(r_discount.substring(r_discount.length()-1, r_discount.length()));
		}
		TextView tv_use_illustrate = (TextView) m_layout.findViewById(R.id.tv_use_illustrate);
		if (r_ad.length()>0) {
			tv_use_illustrate.setText(r_ad);
		}else {
			tv_use_illustrate.setText("");
		}
		ImageView iv_icon= (ImageView) m_layout.findViewById(R.id.iv_icon);
		ImageLoader il = new ImageLoader(this,R.drawable.logo_res);
		// The icon is requested only now, so each popup starts with the placeholder and is filled
		// when the response arrives.
		getIcon(il,iv_icon);
		TextView tv_num_of_discount_en = ((TextView)m_layout.findViewById(R.id.tv_num_of_discount_en));
		tv_num_of_discount_en.setText(r_discountEn);
		TextView tv_coupon_restaurant_name = ((TextView)m_layout.findViewById(R.id.tv_coupon_restaurant_name));
		tv_coupon_restaurant_name.setText(r_name);
		LinearLayout layout_main = (LinearLayout) m_layout.findViewById(R.id.layout_main);
		// Top padding equal to the status bar height keeps the full-screen popup content below the
		// status bar.
		layout_main.setPadding(0, Formula.getStatusHeight(this), 0, 0);
		
		((TextView)m_layout.findViewById(R.id.tv_title)).setText(r_name);
		// The popup is kept in pw so that the close button and the dialog shown after a coupon is
		// used can both dismiss it.
		pw = new PopupWindow(m_layout,LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		pw.setAnimationStyle(R.style.popwindow_bottom_anim);
		ColorDrawable cd = new ColorDrawable(0x0000000000);
		// A background drawable is set on the popup before the outside-touch settings below.
		pw.setBackgroundDrawable(cd);
		pw.showAtLocation((View) findViewById(R.id.layout_main), Gravity.TOP, 0, 0);
		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		
		
		
		
		
		ImageButton btn_close = (ImageButton) m_layout.findViewById(R.id.btn_back);
		LinearLayout btn_use = (LinearLayout) m_layout.findViewById(R.id.btn_coupon_use);
		TextView tv_no = (TextView) m_layout.findViewById(R.id.tv_coupon_code);
		tv_no.setTypeface(MyTypeFace.getTypeBigNumber());
		tv_no.setText(no);
		// The usage-note row opens the explanation dialog built in showDialog.
		m_layout.findViewById(R.id.ll_use_illustrate).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
		
		
		
		// The coupon id is captured from showCoupon's parameter, so each popup uses the coupon it
		// was opened for.
		btn_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				useCoupon(id);
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
	}

	private void setTab(int position){
		for(int i=0;i<layout_tab.getChildCount();i++){
			if(i==position)
				layout_tab.getChildAt(position).setSelected(true);
			else
				layout_tab.getChildAt(i).setSelected(false);
		}
		if(cardlist!=null && cardlist.size()==1)
			layout_tab.removeAllViews();
	}
	
	private void setBtnState(Button btn,int i){
		try{
			if(Integer.valueOf(cardlist.get(i).get("point"))>0)
				btn.setEnabled(true);
			else
				btn.setEnabled(false);
		}catch(Exception e){}
	}	

	/**
	 * Asks whether the venue is already a favourite. A "result" of "1" selects the button and
	 * stores cid for a later delete. Any other result only clears r_cid and does not unselect the
	 * button.
	 */
	private void getFavour(){
		RequestParams params = new RequestParams();
		// Favourite requests encode type as "2" for restaurant and "3" for spa; other types send
		// no type field.
		if(type.equals("restaurant")){
			params.addBodyParameter("type","2");
		}else if(type.equals("spa")){
			params.addBodyParameter("type", "3");
		}
		params.addBodyParameter("code", r_code);
		String url = "http://m.lounge-portal.example/VirtualCard-v5/collect/judge";
		MyHttpClient.post(url,true, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					if("1".equals(jsonObject.getString("result"))){
						favourBtn.setSelected(true);
						cid = jsonObject.getString("cid");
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
	 * The params are built by onClick with type and code. A successful add selects the button,
	 * sets r_cid, and stores the new cid so the next tap can delete it.
	 */
	private void favour(RequestParams params){
		String url = "http://m.lounge-portal.example/VirtualCard-v5/collect/add";
		MyHttpClient.post(url,params,new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					favourBtn.setSelected(true);
					r_cid = true;
					cid = jsonObject.getString("cid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Builds one OnekeyShareInfo per share target, keyed by integer, and hands the map to
	 * PopWinowShare. The venue page URL is picked by type and ends with r_id, so it depends on the
	 * detail response having set the id.
	 */
	private void shareRestaurant() {
		String url;
		if(type.equals("restaurant")){
			url = "http://m.lounge-portal.example/network/restaurant/"+r_id;
		}else{
			url = "http://m.lounge-portal.example/network/spa/"+r_id;
		}
		String airportName = MyApplication.getAirport().getAirportName();
		Bitmap bm = null;
		try{
			// Uses the header image only if the loader already has it cached; if the lookup
			// throws, the share goes out with a null bitmap.
			bm = imageLoader.getCache(imgUrl);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		HashMap<Integer,OnekeyShareInfo> hashMap = new HashMap<Integer,OnekeyShareInfo>();
		OnekeyShareInfo info1 = new OnekeyShareInfo();
		// The discount segment is skipped when empty: name "A", no discount and airport "B" give
		// "A，B", while discount "D" gives "A，D，B".
		info1.setTitle(r_name+"，"+(TextUtils.isEmpty(r_discount)?"":r_discount+"，")+airportName);
		info1.setContent(r_name+"，"+(TextUtils.isEmpty(r_discount)?"":r_discount+"，")+airportName);
		info1.setUrl(url);
		info1.setBitmap(bm);
		hashMap.put(1, info1);
		
		//微信
		OnekeyShareInfo info2 = new OnekeyShareInfo();
		info2.setTitle(r_name);
		// Here the discount sits on its own line. The last line fills the template with "SPA" for
		// spa and with the restaurant label otherwise.
		info2.setContent((TextUtils.isEmpty(r_discount)?"":(r_discount+"，")+"\n")+airportName
				+"\n"+String.format(getString(R.string.othershare_restaurant_wechat_content),(type.equals("spa")?"SPA":"餐厅")));
		info2.setUrl(url);
		info2.setBitmap(bm);
		hashMap.put(2, info2);
		
		//新浪
		OnekeyShareInfo info3 = new OnekeyShareInfo();
		info3.setTitle(r_name);
		info3.setContent(String.format(getString(R.string.othershare_restaurant_sina_content),r_name+"，"+(TextUtils.isEmpty(r_discount)?"":r_discount+"，")+airportName));
		info3.setUrl(url);
		info3.setBitmap(bm);
		hashMap.put(3, info3);
		//短信
		OnekeyShareInfo info4 = new OnekeyShareInfo();
		info4.setTitle(r_name);
		info4.setContent(String.format(getString(R.string.othershare_restaurant_msg_content), r_name+"，"+(TextUtils.isEmpty(r_discount)?"":r_discount+"，")+airportName));
		info4.setUrl(url);
		info4.setBitmap(bm);
		// This entry is stored under key 5 while info5 below goes under key 4, so the key, not the
		// variable name, decides which target each entry belongs to.
		hashMap.put(5, info4);
		OnekeyShareInfo info5 = new OnekeyShareInfo();
		info5.setTitle(r_name);
		info5.setContent(r_name+"\n"+(TextUtils.isEmpty(r_discount)?"":r_discount+"，")+airportName);
		info5.setUrl(url);
		info5.setBitmap(bm);
		hashMap.put(4, info5);
		
		PopWinowShare popWinowShare = new PopWinowShare(this, hashMap);
		popWinowShare.show(findViewById(R.id.layout_main));
		
		
	}

	/**
	 * Deletes by the cid stored from getFavour or favour. A success unselects the button and
	 * clears r_cid, so the next tap adds again.
	 */
	public void delFavour() {
		String url =  "http://m.lounge-portal.example/VirtualCard-v5/collect/delete";
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", cid);
		MyHttpClient.post(url,true,params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				favourBtn.setSelected(false);
				r_cid = false;
			}
		});
	}
	
	/**
	 * The dialog is shown before its content view is set, because the dialog window is replaced
	 * with the inflated usage-note layout only after show.
	 */
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		View v = LayoutInflater.from(this).inflate(R.layout.dialog_use_illustrate, null);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int widthPixels= metric.widthPixels;
		int heightPixels=metric.heightPixels;
		float density= metric.density;
		int densityDpi=metric.densityDpi;
		dialog.getWindow().setContentView(v);
	}
}
