/*
 * Builds the airport home screen: a header holding a banner pager with indicator dots, three fixed
 * ad slots and a row of service tiles, then a grouped list of shops and an optional CIP footer.
 * Each section comes from its own POST request, and every success handler renders the JSON and
 * then saves the raw text to a cache file. At creation the cached files are rendered first, and
 * the same five requests follow. Pull-to-refresh and onMainAction re-run those requests, and the
 * shared airport field supplies the id used in request bodies, cache file names and tile clicks.
 * Entrance and list failures fall back to the cache, then to an offline bundled file.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantavo.activity.CIPActivity;
import com.lantavo.activity.MainActivity;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.NetworkRestaurantListActivity;
import com.lantavo.activity.NetworkRestroomListActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.VipcarActivity;
import com.lantavo.activity.VvipActivity;
import com.lantavo.mvp.view.activity.WebActivity;
import com.lantavo.activity.WebActivityShare;
import com.lantavo.activity.adapter.IndexAdapter;
import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.entity.Restaurant;
import com.lantavo.activity.ui.MyPagerAdapter;
import com.lantavo.activity.ui.PullRefreshView;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.ImageLoader;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentIndex extends BaseFragment implements
		MainActivity.OnMainListener {
	private View root;
	private Airport airport;
	private ViewPager vp_banner;
	private LinearLayout layout_header, layout_foot, layout_point,
			layout_service;
	private TextView tv_title;
	private ListView lv_index;
	/**
	 * Flattened rows for the list: each group from the hot-shop response becomes consecutive
	 * Restaurant entries, rebuilt by analyzeList.
	 */
	private ArrayList<Restaurant> list_index;
	private IndexAdapter adapterIndex;

	/**
	 * Values of the flag argument to onMainAction; any other value is ignored there.
	 */
	private final int FLAG_LOCATION_INDEX = 0;
	private final int FLAG_NETWORK_INDEX = 1;
	private ImageLoader imageLoader;

	/**
	 * Pull-to-refresh container; analyzeList stops its indicator, and so does the failure path of
	 * getListDate.
	 */
	private PullRefreshView pv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_index, null);
		layout_header = (LinearLayout) View.inflate(getActivity(),
				R.layout.item_index_header, null);
		layout_foot = (LinearLayout) View.inflate(getActivity(),
				R.layout.item_index_foot, null);
		lv_index = (ListView) findViewById(R.id.lv_index, false);
		tv_title = (TextView) findViewById(R.id.tv_title, true);
		vp_banner = (ViewPager) layout_header
				.findViewById(R.id.viewpager_banner);
		layout_point = (LinearLayout) layout_header
				.findViewById(R.id.layout_banner_point);
		pv = (PullRefreshView) findViewById(R.id.refreshable_view);

		// The header is added before setAdapter, which older ListView versions require; passing
		// false keeps the header from being selectable.
		lv_index.addHeaderView(layout_header, null, false);
		lv_index.setHeaderDividersEnabled(false);
		imageLoader = new ImageLoader(getActivity(), R.drawable.bg_default);

		list_index = new ArrayList<Restaurant>();
		adapterIndex = new IndexAdapter(getActivity(), list_index);
		lv_index.setAdapter(adapterIndex);
		airport = MyApplication.getAirport();
		tv_title.setText(airport.getAirportName());

		// Each pull re-runs the same five loaders that initTemp starts, so a refresh re-renders
		// every section from fresh responses.
		pv.setOnRefreshListener(new PullRefreshView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						initBannerView();
						getAds();
						getEntrance();
						getListDate();
						getCip();
					}
				});
			}
		}, 0);
		initTemp();
		return root;
	}

	/**
	 * The three ad layouts reach this method because analyzeAds registers the fragment as their
	 * listener; the CIP button is registered in getCip.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_title:
			((MainActivity) getActivity())
					.switchFragment(((MainActivity) getActivity())
							.getFragmentNetwork());
			MobclickAgent.onEvent(getActivity(), "index_network_title");
			break;
		case R.id.btn_cip:
			Intent intent = new Intent(getActivity(), CIPActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_ads_left:
			toAdsWeb(v);
			break;

		case R.id.layout_ads_right_top:
			toAdsWeb(v);
			break;

		case R.id.layout_ads_right_bottom:
			toAdsWeb(v);
			break;
		default:
			break;
		}
	}

	/**
	 * The tag is the ad's JSONObject stored by analyzeAds, so a click before any ads have loaded
	 * does nothing. If the ad lacks title or url, the JSONException is caught and no activity
	 * starts.
	 */
	private void toAdsWeb(View v) {
		if (v.getTag() != null) {
			try {
				JSONObject json = (JSONObject) v.getTag();
				Intent intent = new Intent(getActivity(),
						WebActivityShare.class);
				intent.putExtra("title", json.getString("title"));
				intent.putExtra("url", json.getString("url"));
				intent.putExtra("login", true);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View getRootView() {
		return root;
	}

	// 本地缓存
	private void initTemp() {
		// All four cache reads share one try, so a parse failure in any file skips the files after
		// it; the network requests below still run either way.
		JSONObject json;
		try {
			// 暂时的list
			String tmpFileNameIndexList = Params.sd_path_tmp + "indexList_"
					+ airport.getAirportId() + Url.LANG + ".tmp";
			json = (new JSONObject(FileController
					.readFromFile(tmpFileNameIndexList)));
			analyzeList(json);
			// 暂时的entrance
			String tmpFileNameIndexEntrance = Params.sd_path_tmp
					+ "indexEntrance_" + airport.getAirportId() + Url.LANG
					+ ".tmp";
			json = (new JSONObject(FileController
					.readFromFile(tmpFileNameIndexEntrance)));
			analyzeEntrance(json);

			// 暂时的banner
			String tmpFileNameIndexBanner = Params.sd_path_tmp
					+ "indexBanner_" + Url.LANG + ".tmp";
			json = (new JSONObject(FileController
					.readFromFile(tmpFileNameIndexBanner)));
			analyzeBanner(json);

			// 暂时的ads
			String tmpFileNameIndexAds = Params.sd_path_tmp
					+ "indexAds_" + Url.LANG + ".tmp";
			json = (new JSONObject(FileController
					.readFromFile(tmpFileNameIndexAds)));
			analyzeAds(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		initBannerView();
		getAds();
		getEntrance();
		getListDate();
		getCip();

	}

	private void initBannerView() {
		// The request body is empty, so banners do not depend on the airport; the cache is written
		// only after a successful render.
		String url = "https://m.service.example/VirtualCard-v5/index/getBanner";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeBanner(jsonObject);
				String tmpFileNameIndexBanner = Params.sd_path_tmp
						+ "indexBanner_" + Url.LANG + ".tmp";
				FileController.saveToFile(tmpFileNameIndexBanner,
						jsonObject.toString());
			}
		});
	}

	/**
	 * Builds one pager page and one indicator dot per entry, then attaches a new adapter each
	 * time.
	 */
	private void analyzeBanner(JSONObject jsonObject) {
		ArrayList<View> childView = new ArrayList<View>();
		try {
			int margin = Formula.dip2px(getActivity(), 4.0F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);

			// A missing "list" throws before removeAllViews, so the previous banner and its dots
			// stay as they were.
			JSONArray arr = jsonObject.getJSONArray("list");
			layout_point.removeAllViews();
			for (int i = 0; i < arr.length(); i++) {
				JSONObject json = arr.getJSONObject(i);
				LinearLayout layout = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(
								R.layout.viewpager_index_ads, null);
				ImageView iv = (ImageView) layout.findViewById(R.id.iv_ads);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				// Copied into finals so each page's click listener opens its own entry. If an
				// entry lacks one of these keys, the loop stops with the dots only partly rebuilt
				// while the pager keeps its old adapter.
				final String url = json.getString("url");
				final String title = json.getString("title");
				final String imgUrl = json.getString("imgUrl");
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								WebActivityShare.class);
						intent.putExtra("url", url);
						intent.putExtra("imageUrl", imgUrl);
						intent.putExtra("title", title);
						intent.putExtra("login", true);
						startActivity(intent);
					}
				});
				imageLoader.display(iv, json.getString("imgUrl"));
				childView.add(layout);

				ImageView iv_point = new ImageView(getActivity());
				iv_point.setLayoutParams(params);
				layout_point.addView(iv_point, i);
			}
			vp_banner.setAdapter(new MyPagerAdapter(childView));
			// Keeps every banner page alive off screen instead of the default neighbour count.
			vp_banner.setOffscreenPageLimit(arr.length());
			vp_banner.setCurrentItem(0);
			vp_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					setBannerPoint(position);
				}
			});
			setBannerPoint(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Selected dot gets point_red_r2 and the rest get point_gray_t_r2; with zero or one dot
	 * nothing is set, so a single banner shows no highlighted dot.
	 */
	private void setBannerPoint(int position) {
		int size = layout_point.getChildCount();
		if (size > 1) {
			for (int i = 0; i < size; i++) {
				if (i == position) {
					layout_point.getChildAt(i).setBackgroundResource(
							R.drawable.point_red_r2);
				} else {
					layout_point.getChildAt(i).setBackgroundResource(
							R.drawable.point_gray_t_r2);
				}
			}
		}
	}

	private void getAds() {
		String url = "https://m.service.example/VirtualCard-v5/index/getAd";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeAds(jsonObject);
				String tmpFileNameIndexAds =  Params.sd_path_tmp
						+ "indexAds_" + Url.LANG + ".tmp";
				FileController.saveToFile(tmpFileNameIndexAds,
						jsonObject.toString());
			}
		});
	}

	/**
	 * Fills exactly three fixed slots from entries 0, 1 and 2, storing each entry as the slot's
	 * tag for toAdsWeb.
	 */
	private void analyzeAds(JSONObject jsonObject) {
		LinearLayout layout_left = (LinearLayout) layout_header
				.findViewById(R.id.layout_ads_left);
		LinearLayout layout_right1 = (LinearLayout) layout_header
				.findViewById(R.id.layout_ads_right_top);
		LinearLayout layout_right2 = (LinearLayout) layout_header
				.findViewById(R.id.layout_ads_right_bottom);
		try {
			JSONArray array = jsonObject.getJSONArray("list");
			// If fewer than three entries arrive, getJSONObject throws at the first missing index:
			// earlier slots are updated and later ones keep their previous content.
			JSONObject json = array.getJSONObject(0);
			((TextView) layout_left.findViewById(R.id.tv_title)).setText(json
					.getString("title"));
			((TextView) layout_left.findViewById(R.id.tv_content)).setText(json
					.getString("description"));
			imageLoader.display(
					(ImageView) layout_left.findViewById(R.id.iv_ads),
					json.getString("imgUrl"));
			layout_left.setTag(json);
			layout_left.setOnClickListener(this);
			json = array.getJSONObject(1);
			((TextView) layout_right1.findViewById(R.id.tv_title)).setText(json
					.getString("title"));
			((TextView) layout_right1.findViewById(R.id.tv_content))
					.setText(json.getString("description"));
			imageLoader.display(
					(ImageView) layout_right1.findViewById(R.id.iv_ads),
					json.getString("imgUrl"));
			layout_right1.setTag(json);
			layout_right1.setOnClickListener(this);
			json = array.getJSONObject(2);
			((TextView) layout_right2.findViewById(R.id.tv_title)).setText(json
					.getString("title"));
			((TextView) layout_right2.findViewById(R.id.tv_content))
					.setText(json.getString("description"));
			imageLoader.display(
					(ImageView) layout_right2.findViewById(R.id.iv_ads),
					json.getString("imgUrl"));
			layout_right2.setTag(json);
			layout_right2.setOnClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getEntrance() {
		String url = "https://m.service.example/VirtualCard-v5/index/getEntrance";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());

		// On failure the entrance falls back to the cache or offline file through getEntranceTemp;
		// its boolean result is ignored here.
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeEntrance(jsonObject);
				String tmpFileNameIndexEntrance = Params.sd_path_tmp
						+ "indexEntrance_" + airport.getAirportId()
						+ Url.LANG + ".tmp";
				FileController.saveToFile(tmpFileNameIndexEntrance,
						jsonObject.toString());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				getEntranceTemp();
			}
		});

	}

	/**
	 * Parses only the offline bundled file, and only when the per-airport cache file is empty.
	 * When the cache has text, nothing is parsed here and false is returned. True means the
	 * offline file was parsed.
	 */
	private boolean getEntranceTemp() {
		String tmpFileNameIndexEntrance =  Params.sd_path_tmp
				+ "indexEntrance_" + airport.getAirportId()
				+ Url.LANG + ".tmp";
		String s = FileController.readFromFile(tmpFileNameIndexEntrance);
		if (TextUtils.isEmpty(s)) {
			// The language suffix defaults to zh_CN and becomes zh_TW only for "TW". For example,
			// LANG "TW" and id "X1" read "TW/entrance_X1_zh_TW.json" under the offline directory.
			String lan = "zh_CN";
			if (Url.getLANG().equals("CN"))
				lan = "zh_CN";
			else if (Url.getLANG().equals("TW"))
				lan = "zh_TW";
			s = FileController.readFromFile(Params.sd_path_tmp_offline
					+ Url.getLANG() + "/entrance_"
					+ airport.getAirportId() + "_" + lan + ".json");
			if (!TextUtils.isEmpty(s))
			{
				try {
					analyzeEntrance(new JSONObject(s));
					return true;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	/**
	 * Rebuilds the service tile row from scratch on every call. The name, type and imgUrl keys are
	 * required, and url is optional and defaults to empty. A missing required key ends the loop
	 * and keeps the tiles already added.
	 */
	private void analyzeEntrance(JSONObject jsonObject) {
		try {
			JSONArray list = jsonObject.getJSONArray("list");
			layout_service = (LinearLayout) layout_header
					.findViewById(R.id.layout_service);
			layout_service.removeAllViews();
			for (int num = 0; num < list.length(); num++) {
				final JSONObject json = list.getJSONObject(num);
				LinearLayout layout = (LinearLayout) getActivity()
						.getLayoutInflater().inflate(
								R.layout.item_index_service, null);
				ImageView iv = (ImageView) layout.findViewById(R.id.iv_service);
				TextView tv = (TextView) layout.findViewById(R.id.tv_service);
				final String name = json.getString("name");
				final String type = json.getString("type");

				String _url = "";
				if (json.has("url"))
					_url = json.getString("url");
				final String url = _url;

				tv.setText(name);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				imageLoader.display(iv, json.getString("imgUrl"));
				layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The airport field is read when the tile is clicked, not when it is
						// built, so an airport set later by onMainAction is the one passed on.
						// Types not matched below do nothing.
						if (type.equals("lounge")) {
							Intent intent = new Intent(getActivity(),
									NetworkRestroomListActivity.class);
							intent.putExtra("airportId",
									airport.getAirportId());
							intent.putExtra("airportName",
									airport.getAirportName());
							startActivity(intent);
						} else if (type.equals("restaurant")) {
							Intent intent = new Intent(getActivity(),
									NetworkRestaurantListActivity.class);
							intent.putExtra("airportId",
									airport.getAirportId());
							intent.putExtra("airportName",
									airport.getAirportName());
							// Restaurant and spa tiles open the same list screen and differ only
							// in the "type" extra.
							intent.putExtra("type", "restaurant");
							startActivity(intent);
						} else if (type.equals("spa")) {
							Intent intent = new Intent(getActivity(),
									NetworkRestaurantListActivity.class);
							intent.putExtra("airportId",
									airport.getAirportId());
							intent.putExtra("airportName",
									airport.getAirportName());
							intent.putExtra("type", "spa");
							startActivity(intent);
						} else if (type.equals("limousine")) {
							Intent intent = new Intent(getActivity(),
									VipcarActivity.class);
							startActivity(intent);
						} else if (type.equals("vvip")) {
							Intent intent = new Intent(getActivity(),
									VvipActivity.class);
							startActivity(intent);
						} else if (type.equals("cip")) {
							Intent intent = new Intent(getActivity(),
									CIPActivity.class);
							startActivity(intent);
						} else if (type.equals("html5")) {
							Intent intent = new Intent(getActivity(),
									WebActivity.class);
							intent.putExtra("title", name);
							intent.putExtra("url", url);
							startActivity(intent);
						}
					}
				});
				layout_service.addView(layout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getListDate() {
		String url = "https://m.service.example/VirtualCard-v5/index/getHotShop";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());

		// Success stops the refresh indicator inside analyzeList; failure stops it explicitly
		// after the fallback, and any exception from that call is ignored.
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeList(jsonObject);
				String tmpFileNameIndexList =  Params.sd_path_tmp
						+ "indexList_" + airport.getAirportId()
						+ Url.LANG + ".tmp";
				FileController.saveToFile(tmpFileNameIndexList,
						jsonObject.toString());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				getListDateTemp();
				try {
					pv.finishRefreshing();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Unlike getEntranceTemp, a non-empty cache is parsed here. Only when it is empty is the
	 * offline lounge file reshaped into the grouped format that analyzeList expects.
	 */
	private void getListDateTemp() {
	
		String tmpFileNameIndexList = Params.sd_path_tmp
				+ "indexList_" + airport.getAirportId()
				+ Url.LANG + ".tmp";
		String s = FileController.readFromFile(tmpFileNameIndexList);
		if (TextUtils.isEmpty(s)) {
			String lan = "zh_CN";
			if (Url.getLANG().equals("CN"))
				lan = "zh_CN";
			else if (Url.getLANG().equals("TW"))
				lan = "zh_TW";
			s = FileController.readFromFile(Params.sd_path_tmp_offline
					+ Url.getLANG() + "/lounge_" + airport.getAirportId() + "_" + lan
					+ ".json");
			if (!TextUtils.isEmpty(s))
			{
				try {
					JSONObject arrObj = new JSONObject(s);
					JSONArray list = arrObj.getJSONArray("list");

					// Wrap the first three offline lounges as one list group
					JSONObject json = new JSONObject();
					JSONArray _Array = new JSONArray();
					// Breaking at j == 2 keeps indices 0 to 2. Five offline lounges give a group
					// of three rows whose "num" is still "5".
					for (int j = 0; j < list.length(); j++) {
						_Array.put(j, list.getJSONObject(j));
						if (j == 2)
							break;
					}
					JSONObject jNew = new JSONObject();
					jNew.put("list", _Array);
					jNew.put("num", list.length() + "");
					jNew.put("name", "休息室");
					JSONArray _list = new JSONArray();
					_list.put(0,jNew);
					// If any step above throws, s still holds the raw offline text, and that is
					// what the parse below receives.
					json.put("list", _list);
					s= json.toString();
					Log.i("tmp0",s);
				} catch (Exception e) {

				}
			}
		}
		if (!TextUtils.isEmpty(s))
		{
			try {
				analyzeList(new JSONObject(s));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The indicator is stopped first, so it stops even when parsing fails. Rows are cleared and
	 * refilled before the adapter is notified. A missing required key stops the loop and skips the
	 * notify.
	 */
	private void analyzeList(JSONObject jsonObject) {
		try {
			pv.finishRefreshing();
			list_index.clear();
			JSONArray list = jsonObject.getJSONArray("list");
			for (int num = 0; num < list.length(); num++) {
				JSONObject json = list.getJSONObject(num);
				String jsonName = json.getString("name");
				JSONArray array = json.getJSONArray("list");
				String number = json.getString("num");
				for (int i = 0; i < array.length(); i++) {
					JSONObject _json = array.getJSONObject(i);
					Restaurant restaurant = new Restaurant();
					restaurant.setId(_json.getString("id"));
					restaurant.setName(_json.getString("name"));
					restaurant.setCode(_json.getString("code"));
					restaurant.setLocation(_json.getString("location"));
					restaurant.setDiscount(_json.getString("tips"));
					restaurant
							.setGroup(_json.has("group") ? _json
									.getString("group") : "");
					restaurant.setPicture(_json.has("imgUrl") ? _json
							.getString("imgUrl") : "");
					// A group's count and name are attached to its first row only, marking where
					// each group begins.
					if (i == 0) {
						restaurant.setNumber(number);
						restaurant.setFlagName(jsonName);
					}
					// The "type" key maps lounge to 0, restaurant to 1 and spa to 2; any other
					// type also maps to 0.
					if (_json.getString("type").equals("lounge")) {
						restaurant.setFlag(0);
					} else if (_json.getString("type").equals("restaurant")) {
						restaurant.setFlag(1);
					} else if (_json.getString("type").equals("spa")) {
						restaurant.setFlag(2);
					} else {
						restaurant.setFlag(0);
					}

					list_index.add(restaurant);
				}
			}
			adapterIndex.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getCip() {
		// Removes the footer before each request, and adds it only when absent, so overlapping
		// refreshes never add it twice. It is added back only when the response lists at least one CIP.
		if (lv_index.getFooterViewsCount() > 0)
			lv_index.removeFooterView(layout_foot);
		String url = "https://m.service.example/VirtualCard-v5/orderCip/getCips";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());

		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray array = jsonObject.getJSONArray("list");
					// Only the first CIP entry is shown, using its fname and service; an empty
					// list leaves the footer removed.
					if (array.length() > 0) {
						JSONObject json = array.getJSONObject(0);
						if (lv_index.getFooterViewsCount() == 0)
							lv_index.addFooterView(layout_foot, null, false);
						TextView tv_name = (TextView) layout_foot
								.findViewById(R.id.tv_cip_name);
						TextView tv_content = (TextView) layout_foot
								.findViewById(R.id.tv_cip_content);
						Button btn_cip = (Button) layout_foot
								.findViewById(R.id.btn_cip);
						// Button clicks go to this fragment's onClick, which opens the CIP screen.
						btn_cip.setOnClickListener(FragmentIndex.this);

						tv_name.setText(json.getString("fname"));
						tv_content.setText(json.getString("service"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onMainAction(int flag, Object object) {
		// This local shadows the field; the field is updated from it before the requests below,
		// and the title is set from this local.
		Airport airport;
		switch (flag) {
		case FLAG_LOCATION_INDEX:
			// 定位
			airport = MyApplication.getLocAirport();
			// The located airport only sets the title here. The fall-through then replaces the
			// local from object or MyApplication.getAirport(), so the located airport is stored
			// only when it is also passed as object.
			if (airport != null) {
				tv_title.setText(airport.getAirportName());
			}
			// falls through to refresh the page

		case FLAG_NETWORK_INDEX:
			// 网络
			if (object == null) {
				airport = MyApplication.getAirport();
			} else {
				airport = (Airport) object;
			}
			this.airport = airport;
			
			// Scrolls back to the top before the sections reload for the new airport.
			lv_index.setSelection(0);
			initBannerView();
			getAds();
			getEntrance();
			getListDate();
			getCip();

			tv_title.setText(airport.getAirportName());

			break;
		default:
			break;
		}
	}
}
