/*
 * Shows a picker of places at one airport: lounges, restaurants and spas, each fetched from its
 * own list endpoint by airport id, with tabs to switch between them. The three request callbacks
 * fill the shared list fields, and whichever list matches the current `type` is bound to the
 * ListView, either when its response arrives or when `setTab` later switches to it. A tap on a
 * row, or the cancel button, ends the screen with RESULT_OK and an intent carrying a display name,
 * a code and a codeType: "0" for the airport itself, or 1, 2 or 3 for the tab the row came from.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareLocationActivity extends BaseActivity {

	// 机场id
	private String airportId;
	//机场名称
	private String airportName;

	
	// 控件
	private ListView lv_location;
	private Button btn_lounge, btn_restaurant, btn_spa;
	private TextView tv_nodate;

	private SimpleAdapter adapter;
	// 分别存放休息室，餐厅和水疗信息
	private ArrayList<HashMap<String, String>> list_lounge, list_restaurant,
			list_spa;
	// 当前的type，默认为休息室
	private int type = 1;
	
	/**
	 * Code passed in by the caller; it is sent back unchanged whenever the airport itself is
	 * chosen, from the first row or from cancel.
	 */
	private String code;
	private String codeType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_location);

		// The caller must supply extras; getExtras returns null when there are none, and the
		// getString calls below would then throw.
		Bundle bundle = this.getIntent().getExtras();
		airportId = bundle.getString("airportId");
		code = bundle.getString("code");
		codeType = bundle.getString("codeType");
		airportName = bundle.getString("airportName");

		lv_location = (ListView) findViewById(R.id.lv_location);
		// These ids are the ones `onClick` switches on, and they are looked up through the
		// two-argument findViewById of the base class.
		btn_lounge = (Button) findViewById(R.id.btn_location_lounge, true);
		btn_restaurant = (Button) findViewById(R.id.btn_location_restaurant,
				true);
		btn_spa = (Button) findViewById(R.id.btn_location_spa, true);
		tv_nodate = (TextView) findViewById(R.id.tv_none);
		findViewById(R.id.btn_location_cancel,true);

		// No list exists yet at this point, so this only selects the lounge button and clears the
		// ListView; the rows appear when the lounge response is handled.
		setTab(1);

		// 获取数据
		getLounge(airportId);
		getRestaurant(airportId);
		getSPA(airportId);

		// 设置listview的item点击监听器
		lv_location.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Row 0 is the placeholder each callback puts first, so choosing it returns the
				// airport alone with codeType "0", the same result as cancel.
				if (position == 0){
					Intent intent = new Intent();
					intent.putExtra("name", airportName);
					intent.putExtra("code", code);
					intent.putExtra("codeType", "0");
					setResult(RESULT_OK, intent);
					finish();
				} else{
					Intent intent = new Intent();
					// Row positions equal list indexes because the placeholder takes index 0. For
					// example, a JSON array of two lounges gives the list [placeholder, first,
					// second], and a tap on position 2 returns "airportName-second" with the
					// second lounge's code and codeType "1".
					if (type == 1) {
						intent.putExtra("name", airportName + "-"
								+ list_lounge.get(position).get("name"));
						intent.putExtra("code", list_lounge.get(position).get("code"));
						intent.putExtra("codeType", "1");
					} else if (type == 2) {
						intent.putExtra("name", airportName + "-"
								+ list_restaurant.get(position).get("name"));
						intent.putExtra("code", list_restaurant.get(position).get("code"));
						intent.putExtra("codeType", "2");
					} else if (type == 3) {
						intent.putExtra("name", airportName + "-"
								+ list_spa.get(position).get("name"));
						intent.putExtra("code", list_spa.get(position).get("code"));
						intent.putExtra("codeType", "3");
					}
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_location_lounge:
			setTab(1);
			break;
		case R.id.btn_location_restaurant:
			setTab(2);
			break;
		case R.id.btn_location_spa:
			setTab(3);
			break;
		case R.id.btn_location_cancel:
			Intent intent = new Intent();
			intent.putExtra("name", airportName);
			intent.putExtra("code", code);
			intent.putExtra("codeType", "0");
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 联网返回休息室信息
	 * 
	 * @param airportid
	 */
	private void getLounge(String airportid) {
		// Sends airportId in the POST body and expects a response object whose "list" array holds
		// objects with id, code and name. A missing key makes getJSONArray or getString throw
		// JSONException.
		String url = "http://m.travelclub.example/VirtualCard-v5/lounge/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportid);
		MyHttpClient.post(url, params, new HttpCallBack(true) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// A fresh list replaces the field on every response, so a repeated response
					// does not append to the old rows.
					list_lounge = new ArrayList<HashMap<String, String>>();
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						// The placeholder row is added inside the loop at i == 0, so it exists
						// only when the array is non-empty; an empty array leaves an empty list,
						// which `setTab` shows as the no-data text.
						if (i == 0) {
							HashMap<String, String> tempMap = new HashMap<String, String>();
							tempMap.put("name", getString(R.string.share_location_nobound));
							list_lounge.add(tempMap);
						}
						JSONObject tempObject = jsonArray.getJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("id", tempObject.getString("id"));
						tempMap.put("code", tempObject.getString("code"));
						tempMap.put("name", tempObject.getString("name"));
						list_lounge.add(tempMap);
					}
					// Binds here only if the lounge tab is current; otherwise the list just waits
					// in the field until `setTab(1)` binds it.
					if (type == 1) {
						adapter = new SimpleAdapter(ShareLocationActivity.this,
								list_lounge, R.layout.item_share_location,
								new String[] { "name" }, new int[] { R.id.tv_name });
						lv_location.setAdapter(adapter);
					}
				} catch (JSONException e) {
					// On a parse error the list keeps the rows added so far and is not bound here.
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 联网返回餐厅信息
	 * 
	 * @param airportid
	 */
	private void getRestaurant(String airportid) {
		// Same request and parsing as the lounge list, against the restaurant endpoint and into
		// list_restaurant.
		String url = "http://m.travelclub.example/VirtualCard-v5/restaurant/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportid);
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					list_restaurant = new ArrayList<HashMap<String, String>>();
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						if (i == 0) {
							HashMap<String, String> tempMap = new HashMap<String, String>();
							tempMap.put("name", getString(R.string.share_location_nobound));
							list_restaurant.add(tempMap);
						}
						JSONObject tempObject = jsonArray.getJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("id", tempObject.getString("id"));
						tempMap.put("code", tempObject.getString("code"));
						tempMap.put("name", tempObject.getString("name"));
						list_restaurant.add(tempMap);
					}
					// Binds only while the restaurant tab is current.
					if (type == 2) {
						adapter = new SimpleAdapter(ShareLocationActivity.this,
								list_restaurant, R.layout.item_share_location,
								new String[] { "name" }, new int[] { R.id.tv_name });
						lv_location.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 联网返回水疗信息
	 * 
	 * @param airportid
	 */
	private void getSPA(String airportid) {
		// Same request and parsing as the lounge list, against the spa endpoint and into list_spa.
		String url = "http://m.travelclub.example/VirtualCard-v5/spa/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportid);
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					list_spa = new ArrayList<HashMap<String, String>>();
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						if (i == 0) {
							HashMap<String, String> tempMap = new HashMap<String, String>();
							tempMap.put("name", getString(R.string.share_location_nobound));
							list_spa.add(tempMap);
						}
						JSONObject tempObject = jsonArray.getJSONObject(i);
						HashMap<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("id", tempObject.getString("id"));
						tempMap.put("code", tempObject.getString("code"));
						tempMap.put("name", tempObject.getString("name"));
						list_spa.add(tempMap);
					}
					// Binds only while the spa tab is current.
					if (type == 3) {
						adapter = new SimpleAdapter(ShareLocationActivity.this,
								list_spa, R.layout.item_share_location,
								new String[] { "name" }, new int[] { R.id.tv_name });
						lv_location.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Makes tab `i` current: it sets `type`, which both the click handler and the callbacks read,
	 * selects the matching button and binds that tab's list if it has arrived. Values other than 1
	 * to 3 change nothing.
	 */
	private void setTab(int i) {
		switch (i) {
		case 1:
			type = 1;
			btn_lounge.setSelected(true);
			btn_restaurant.setSelected(false);
			btn_spa.setSelected(false);
			// Clearing first means the previous tab's rows never stay visible under the new tab
			// while its list is still null.
			lv_location.setAdapter(null);
			// A null list means its request has not returned yet; the ListView stays empty until
			// that callback binds.
			if (list_lounge != null) {
				// An empty list means the response held an empty array, since a non-empty one
				// always adds the placeholder plus its entries.
				if (list_lounge.size() == 0) {
					tv_nodate.setVisibility(View.VISIBLE);
				} else {
					adapter = new SimpleAdapter(ShareLocationActivity.this,
							list_lounge, R.layout.item_share_location,
							new String[] { "name" }, new int[] { R.id.tv_name });
					lv_location.setAdapter(adapter);
					// Hides the no-data text in case an earlier tab with an empty list showed it.
					tv_nodate.setVisibility(View.GONE);
				}
			}
			break;
		case 2:
			type = 2;
			btn_lounge.setSelected(false);
			btn_restaurant.setSelected(true);
			btn_spa.setSelected(false);
			lv_location.setAdapter(null);
			// A null list means the restaurant response has not been handled yet; its callback
			// binds it because `type` is now 2.
			if (list_restaurant != null) {
				if (list_restaurant.size() == 0) {
					tv_nodate.setVisibility(View.VISIBLE);
				} else {
					adapter = new SimpleAdapter(ShareLocationActivity.this,
							list_restaurant, R.layout.item_share_location,
							new String[] { "name" }, new int[] { R.id.tv_name });
					lv_location.setAdapter(adapter);
					tv_nodate.setVisibility(View.GONE);
				}
			}
			break;
		case 3:
			type = 3;
			btn_lounge.setSelected(false);
			btn_restaurant.setSelected(false);
			btn_spa.setSelected(true);
			lv_location.setAdapter(null);
			// A null list means the spa response has not been handled yet; its callback binds it
			// because `type` is now 3.
			if (list_spa != null) {
				if (list_spa.size() == 0) {
					tv_nodate.setVisibility(View.VISIBLE);
				} else {
					adapter = new SimpleAdapter(ShareLocationActivity.this,
							list_spa, R.layout.item_share_location,
							new String[] { "name" }, new int[] { R.id.tv_name });
					lv_location.setAdapter(adapter);
					tv_nodate.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
	}

}
