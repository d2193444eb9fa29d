/*
 * Lets the user pick an airport, a street address or a carpool area, and returns the choice to the
 * caller through setResult. The "type" extra picks the mode. Modes 0 and 1 load airports from the
 * server and filter them locally as the user types. Mode 2 shows saved address history and queries
 * suggestions for each typed keyword. Mode 3 loads areas and then asks for a free-text address.
 * All modes share airportlist, whose row positions must match the adapter on lv_airport, and
 * whichever loader ran last replaces both the list and the adapter.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipcarAirportActivity extends BaseActivity {

	private ListView lv_airport;
	private EditText et_search;
	private TextView tv_title, tv_cityname;
	private Button btn_complete;
	private LinearLayout layout_search, layout_history, layout_head;

	/**
	 * airportlist holds the rows currently behind lv_airport. keylist holds the filtered airport
	 * rows in modes 0 and 1 and is rebuilt on every text change.
	 */
	private ArrayList<HashMap<String, String>> airportlist, keylist;
	private SimpleAdapter airportAdapter;
	/**
	 * startend picks the title: 0 for the end point, 1 for the start point. type is the mode read
	 * from the extras.
	 */
	private int startend = 0, type = 0;
	private String cityname, airportid;	// 输入地址时需要的信息
	/**
	 * Raw carpool area JSON from getArea and the area picked from it. btn_complete reads
	 * areaObject, so an area must be picked before the address is confirmed.
	 */
	private JSONArray areaArray;
	private JSONObject areaObject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vipcar_airport);

		lv_airport = (ListView) findViewById(R.id.lv_service_airport);
		et_search = (EditText) findViewById(R.id.edittext);
		tv_cityname = (TextView) findViewById(R.id.tv_search_cityname);
		layout_history = (LinearLayout) findViewById(R.id.layout_history);
		layout_search = (LinearLayout) findViewById(R.id.layout_search);
		layout_head = (LinearLayout) findViewById(R.id.layout_head);
		findViewById(R.id.btn_history_clear, true);
		btn_complete = (Button) findViewById(R.id.btn_complete, true);
		btn_complete.setVisibility(View.GONE);
		lv_airport.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = getIntent();
				if (type == 0 || type == 1) {
					HashMap<String, String> hashMap;
					// Uses the filtered list whenever it has rows, because the adapter then shows
					// keylist and position indexes into it. With an empty filter the adapter shows
					// airportlist.
					if (keylist != null && keylist.size() > 0) {	// 搜索情况下
						hashMap = keylist.get(position);
					} else {
						hashMap = airportlist.get(position);
					}
					intent.putExtra("airport", hashMap);
				} else if (type == 2 && !airportlist.get(position).containsKey("lat")) {	// 无联想地址时选择历史记录
					et_search.setText(airportlist.get(position).get("name"));
					return;
				} else if (type == 3) {	// 拼车地址
					try {
						// The position matches the JSON index because getArea builds one row per
						// element of areaArray, in the same order.
						areaObject = areaArray.getJSONObject(position);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Switches to the text entry view: the list is hidden and the search box and
					// complete button are shown. Back reverts this.
					btn_complete.setVisibility(View.VISIBLE);
					layout_search.setVisibility(View.VISIBLE);
					layout_head.setVisibility(View.VISIBLE);
					lv_airport.setVisibility(View.GONE);
					return;
				} else {
					HashMap<String, String> hashMap = airportlist.get(position);
					intent.putExtra("address", hashMap);
					// Only rows with a non-empty address are saved, keyed by name, so picking the
					// same name again overwrites the earlier address.
					if (airportlist.get(position).get("address").length() > 0) {	// 保存历史记录
						SharedPreferences sp1 = getSharedPreferences("address_history", MODE_PRIVATE);
						SharedPreferences.Editor editor = sp1.edit();
						editor.putString(airportlist.get(position).get("name"), airportlist.get(position).get("address"));
						editor.commit();
					}
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				layout_history.setVisibility(View.GONE);
				String key = et_search.getText().toString().trim();
				keylist = new ArrayList<HashMap<String, String>>();
				if (type == 0 || type == 1) {	// 机场列表的搜索方式
					// et_search.length() counts the untrimmed text while key is trimmed. For "  "
					// the length is 2 and key is "", and every name contains "", so keylist
					// becomes the whole list.
					if (et_search.length() > 0 && airportlist.size() > 0) {
						for (int i = 0; i < airportlist.size(); i++) {
							String name = airportlist.get(i).get("name");
							if (name.contains(key)) {
								keylist.add(airportlist.get(i));
							}
						}
						airportAdapter = new SimpleAdapter(VipcarAirportActivity.this, keylist, R.layout.item_vipcar_airportlist, new String[]{"name"}, new int[]{R.id.tv_name});
						lv_airport.setAdapter(airportAdapter);
					} else {
						airportAdapter = new SimpleAdapter(VipcarAirportActivity.this, airportlist, R.layout.item_vipcar_airportlist, new String[]{"name"}, new int[]{R.id.tv_name});
						lv_airport.setAdapter(airportAdapter);
					}
					airportAdapter.notifyDataSetChanged();
				} else if (type == 2 && key.length() == 0) {	// 点击地址后的搜索方式
					getAddressHistory();
				} else if (type != 3) { 	// 联想地址
					getAddress(airportid, key);
				}
			}
		});

		tv_title = (TextView) findViewById(R.id.tv_title);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type");	// 0、1 为机场列表，2 为选择地址，3 为拼车区域列表
			if (type == 2) {
				airportid = bundle.getString("airportid");
				cityname = bundle.getString("cityname");
				startend = bundle.getInt("startend");
				if (startend == 0) {
					tv_title.setText(R.string.service_vipcar_end);
				} else if (startend == 1) {
					tv_title.setText(R.string.service_vipcar_start);
				}
				tv_cityname.setText("中国，" + cityname);
				et_search.setHint(R.string.service_address_search_hint0);

				// History is loaded first. Setting a preset address afterwards fires the text
				// watcher, which hides the history and requests suggestions for that address.
				getAddressHistory();
				if (bundle.containsKey("address")) {		// 已存在类型
					et_search.setText(bundle.getString("address"));
				}
			} else if (type == 3) {
				airportid = bundle.getString("airportid");
				cityname = bundle.getString("cityname");
				startend = bundle.getInt("startend");
				if (startend == 0) {
					tv_title.setText(R.string.service_vipcar_end);
				} else if (startend == 1) {
					tv_title.setText(R.string.service_vipcar_start);
				}
				tv_cityname.setVisibility(View.GONE);
				layout_search.setVisibility(View.GONE);
				layout_head.setVisibility(View.GONE);
				lv_airport.setVisibility(View.VISIBLE);
				et_search.setHint(R.string.service_address_search_hint);
				getArea();
			} else {
				tv_cityname.setVisibility(View.GONE);
			}
		}
		// Modes 0 and 1 get no airportid, so they fall through to loading airports. Modes 2 and 3
		// also load airports here when that extra is absent.
		if (airportid == null) {
			getAirportList();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first leaves the mode 3 text entry view and restores the area list and title. Only
		// from the list does it close the screen.
		if (btn_complete.getVisibility() == View.VISIBLE) {
			btn_complete.setVisibility(View.GONE);
			layout_search.setVisibility(View.GONE);
			layout_head.setVisibility(View.GONE);
			lv_airport.setVisibility(View.VISIBLE);
			if (startend == 0) {
				tv_title.setText(R.string.service_vipcar_end);
			} else if (startend == 1) {
				tv_title.setText(R.string.service_vipcar_start);
			}
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (btn_complete.getVisibility() == View.VISIBLE) {
				btn_complete.setVisibility(View.GONE);
				layout_search.setVisibility(View.GONE);
				layout_head.setVisibility(View.GONE);
				lv_airport.setVisibility(View.VISIBLE);
				if (startend == 0) {
					tv_title.setText(R.string.service_vipcar_end);
				} else if (startend == 1) {
					tv_title.setText(R.string.service_vipcar_start);
				}
			} else {
				finish();
			}
			break;
		case R.id.btn_complete:
			String address = et_search.getText().toString().trim();
			if (address.length() == 0) {
				MyToast.makeText(R.string.toast_address_edittext);
			} else {
				Intent intent = new Intent();
				HashMap<String, String> map = new HashMap<String, String>();
				// areaObject is the area picked in the list. lat and lng are sent empty, so the
				// result carries no coordinates.
				map.put("areaObject", areaObject.toString());
				map.put("lat", "");
				map.put("lng", "");
				try {
					map.put("name", areaObject.getString("areaName"));
					map.put("address", et_search.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				intent.putExtra("address", map);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.btn_history_clear:
			// Clearing removes every saved address, not only those of this city. Reloading then
			// empties the list and hides the history panel.
			SharedPreferences sharedPreferences = getSharedPreferences("address_history", MODE_APPEND);
			SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
			editor.clear();
			editor.commit();// 提交修改
			getAddressHistory();
		default:
			break;
		}
	}
	
	/** 获取机场列表 */
	private void getAirportList() {
		// A fresh list is bound to the adapter before the request, so rows added in the callback
		// appear after notifyDataSetChanged.
		airportlist = new ArrayList<HashMap<String,String>>();
		airportAdapter = new SimpleAdapter(this, airportlist, R.layout.item_vipcar_airportlist, new String[]{"name"}, new int[]{R.id.tv_name});
		lv_airport.setAdapter(airportAdapter);

		String url = "https://m.travelapp.example/VirtualCard-v4/airport/list";	// 获取机场列表
		RequestParams params = new RequestParams();
		// The mode number goes to the server as the type parameter.
		params.addBodyParameter("type", type + "");
		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("id", jsonObject2.getString("id"));	// 机场ID
						hashMap.put("name", jsonObject2.getString("name"));	// 机场名称
						hashMap.put("cityName", jsonObject2.getString("cityName"));	// 所属城市
						hashMap.put("timeLimit", jsonObject2.getString("timeLimit"));	// 套餐时间限制
						hashMap.put("areaType", jsonObject2.getString("areaType"));
						airportlist.add(hashMap);
					}
					airportAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 联想所有地址，并重新布局 */
	private void getAddress(String airportId, final String key) {
		// Each keyword replaces the list and adapter right away, so old suggestions vanish while
		// the request is pending.
		airportlist = new ArrayList<HashMap<String,String>>();
		airportAdapter = new SimpleAdapter(this, airportlist, R.layout.item_vipcar_address, new String[]{"name", "address"}, new int[]{R.id.tv_name, R.id.tv_address});
		lv_airport.setAdapter(airportAdapter);

		String url = "https://m.travelapp.example/VirtualCard-v4/limousine/addrList";	// 获取地址列表
		airportlist.clear();
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportId);
		params.addBodyParameter("keyword", key);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Drops a response when the box no longer holds the keyword it was requested for,
				// so a slow reply to an earlier keyword cannot overwrite newer results.
				if(!et_search.getText().toString().equals(key)) {
					return;
				}
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("addressList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("name", jsonObject2.getString("name"));
						hashMap.put("lat", jsonObject2.getJSONObject("location").getString("lat"));
						hashMap.put("lng", jsonObject2.getJSONObject("location").getString("lng"));
						hashMap.put("address", jsonObject2.getString("address"));
						airportlist.add(hashMap);
					}
					airportAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/** 获取输入地址的历史信息，并重新布局 */
	private void getAddressHistory() {
		// Returns without touching the list or adapter when no city was passed in.
		if (cityname == null) {
			return;
		}
		SharedPreferences sp1 = getSharedPreferences("address_history", MODE_PRIVATE);
		airportlist = new ArrayList<HashMap<String,String>>();
		Iterator iter = sp1.getAll().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			String key = entry.getKey().toString();
			String val = entry.getValue().toString();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("name", key);
			map.put("address", val);
			// Only entries whose saved address contains the city name are listed. Each is inserted
			// at the front, so rows come out in reverse of the preference map's iteration order.
			if (val != null && val.contains(cityname)) {
				airportlist.add(0, map);
			}
		}
		if (airportlist.size() > 0) {
			layout_history.setVisibility(View.VISIBLE);
		} else {
			layout_history.setVisibility(View.GONE);
		}
		airportAdapter = new SimpleAdapter(this, airportlist, R.layout.item_vipcar_address_history, new String[]{"name", "address"}, new int[]{R.id.tv_name, R.id.tv_address});
		lv_airport.setAdapter(airportAdapter);
		airportAdapter.notifyDataSetChanged();
	}

	/** 获取拼车区域列表 */
	private void getArea() {
		String url = "https://m.travelapp.example/VirtualCard-v4/limousine/carTypeList";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportid);
		MyHttpClient.post(url, params, new HttpCallBack(true) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// areaArray is kept so an item click can fetch the full JSON object for the
					// tapped row. This adapter is not stored in airportAdapter.
					areaArray = jsonObject.getJSONArray("carTypeList");
					airportlist = new ArrayList<HashMap<String,String>>();
					for (int i = 0; i < areaArray.length(); i++) {
						JSONObject jsonObject2 = areaArray.getJSONObject(i);
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("areaName", jsonObject2.getString("areaName"));
						airportlist.add(hashMap);
					}
					lv_airport.setAdapter(new SimpleAdapter(VipcarAirportActivity.this, airportlist, R.layout.item_vipcar_airportlist, new String[]{"areaName"}, new int[]{R.id.tv_name}));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
