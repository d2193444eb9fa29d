/*
 * Lists restaurants or spas (chosen by the "type" extra) for the current airport and lets the user
 * narrow the list by terminal, by category or by gate. onCreate starts two independent requests:
 * getData fills the list through analyzeRestaurant, and getCategory fills the terminal and
 * category choices behind the first two tabs. Each filter pick or gate choice sends a new request,
 * and every response is parsed again by analyzeRestaurant, which replaces the adapter. A
 * successful full or filtered list response is also written to a temp file, and getTemp reads that
 * file back when a later list request fails.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.adapter.RestaurantAdapter;
import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.entity.Restaurant;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRestaurantListActivity extends BaseActivity {
	/**
	 * Sort-tab row placed as a list header. It is built lazily on the first analyzeRestaurant
	 * call, so it and tv_tab1_1..3 stay null until then; every update to them is guarded by a null
	 * check on tv_tab1_1.
	 */
	private LinearLayout layout_tab1;
	private LinearLayout layout_tab2;
	private TextView tv_tab1_1;
	private TextView tv_tab1_2;
	private TextView tv_tab1_3;
	/**
	 * Tabs of the sort row in the activity layout (layout_sorttab). They exist from onCreate on
	 * and are always updated together with the header copies, so both rows show the same labels
	 * and selection.
	 */
	private TextView tv_tab2_1;
	private TextView tv_tab2_2;
	private TextView tv_tab2_3;
	private TextView tv_no_result;
	private ListView lv_restaurant;
	private ArrayList<Restaurant> list_restaurant;
	private RestaurantAdapter restaurantAdapter;
	private Airport airport;
	/**
	 * "restaurant" selects the restaurant endpoints, hints and cache prefix; any other value
	 * selects the spa ones. Code calls equals on it, so the intent must carry this extra.
	 */
	private String type;

	private EditText et_gate;
	private TextView tv_no_content;
	/**
	 * Backing list of the gate popup's adapter. showGateSearchView replaces it on each open, and
	 * getGateList mutates it in place so that adapter keeps seeing it.
	 */
	private ArrayList<HashMap<String, String>> gateList;

	/**
	 * Stay null until getCategory succeeds, and onClick ignores the first two tabs until then.
	 * Index 0 of each is the shared "全部" entry.
	 */
	private ArrayList<HashMap<String, String>> list_terminal;
	private ArrayList<HashMap<String, String>> list_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_restaurant_list);

		type = getIntent().getStringExtra("type");
		airport = MyApplication.getAirport();
		((TextView) findViewById(R.id.tv_title)).setText(airport
				.getAirportName());
		lv_restaurant = (ListView) findViewById(R.id.lv_restaurant);

		layout_tab2 = (LinearLayout) findViewById(R.id.layout_sorttab);
		tv_tab2_1 = (TextView) findViewById(R.id.tv_tab1, true);
		tv_tab2_2 = (TextView) findViewById(R.id.tv_tab2, true);
		tv_tab2_3 = (TextView) findViewById(R.id.tv_tab3, true);

		tv_no_result = (TextView) findViewById(R.id.tv_no_result);

		lv_restaurant.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Because of the header view, parent.getAdapter() is the ListView's
				// header-wrapping adapter, so getItem(position) maps the clicked row to the
				// correct Restaurant.
				Restaurant restaurant = (Restaurant) parent.getAdapter()
						.getItem(position);
				Intent intent = new Intent(NetworkRestaurantListActivity.this,
						NetworkRestaurantActivity.class);
				intent.putExtra("id", restaurant.getId());
				intent.putExtra("name", restaurant.getName());
				intent.putExtra("code", restaurant.getCode());
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		lv_restaurant.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem >= 0) {
					layout_tab2.setVisibility(View.VISIBLE);
				} else {
					layout_tab2.setVisibility(View.GONE);
				}
			}
		});

		// Unfiltered first load. The category request runs separately, so the list can show before
		// the filter tabs become usable.
		getData(null, null);
		getCategory();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tab1:
			if (list_terminal != null) {
				// The tab's grandparent is used as the popup anchor, and its width becomes the
				// popup width.
				showTabList((View) v.getParent().getParent(), "terminal",
						list_terminal);
			}
			break;
		case R.id.tv_tab2:
			if (list_type != null) {
				showTabList((View) v.getParent().getParent(), "type", list_type);
			}
			break;
		case R.id.tv_tab3:
			showGateSearchView();
			break;
		default:
			break;
		}
	}

	/**
	 * The parameter type (filter kind) shadows the field; this.type picks the endpoint. When type
	 * is non-null, key must be non-null. For example, ("terminal", "T2") adds terminal=T2 to the
	 * body, while ("terminal", "全部") sends only airportId, which is the unfiltered list.
	 */
	private void getData(String type, String key) {
		String url = "";
		String Filename = "";
		if (this.type.equals("restaurant")) {
			url = "http://m.loungeapp.example/VirtualCard-v5/restaurant/list";
			// The cache name is built from the airport and Url.LANG but not from the filter, so
			// whichever response arrived last, filtered or not, is what getTemp later reads.
			// getTemp builds the same name and must stay in step with this.
			Filename = Params.sd_path_tmp + "restaurant_"
					+ airport.getAirportId() + Url.LANG + ".tmp";
		} else {
			url = "http://m.loungeapp.example/VirtualCard-v5/spa/list";
			Filename = Params.sd_path_tmp + "spa_" + airport.getAirportId()
					+ Url.LANG + ".tmp";
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());
		if (type != null && !key.equals("全部")) {
			if (type.equals("terminal")) {
				params.addBodyParameter("terminal", key);
			}
			if (type.equals("type")) {
				params.addBodyParameter("type", key);
			}
		}
		final String filePath = Filename;
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Raw JSON is saved before it is parsed, so the cache holds the server text even
				// if parsing later fails.
				FileController.saveToFile(filePath, jsonObject.toString());
				analyzeRestaurant(jsonObject);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// On failure the list falls back to the last cached response, if there is one.
				getTemp();
			}
		});
	}

	/** 加载缓存数据 **/
	private boolean getTemp() {
		boolean success = false;
		String prefix = type.equals("restaurant") ? "restaurant_" : "spa_";
		String Filename = Params.sd_path_tmp + prefix
				+ airport.getAirportId() + Url.LANG + ".tmp";
		File file = new File(Filename);
		if (file.exists()) {
			String content = FileController.readFromFile(Filename);
			Log.i("log", content);
			try {
				JSONObject json = new JSONObject(content);
				analyzeRestaurant(json);
				success = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/** analyze restaurant **/
	private void analyzeRestaurant(JSONObject jsonObject) {
		try {
			if (list_restaurant != null) {
				list_restaurant.clear();
			} else {
				list_restaurant = new ArrayList<Restaurant>();
			}
			JSONArray restaurantArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < restaurantArray.length(); i++) {
				JSONObject jsonObject2 = restaurantArray.getJSONObject(i);
				Restaurant restaurant = new Restaurant();
				restaurant.setId(jsonObject2.getString("id"));
				restaurant.setName(jsonObject2.getString("name"));
				restaurant.setCode(jsonObject2.getString("code"));
				restaurant.setPicture(jsonObject2.getString("imgUrl"));
				restaurant.setLocation(jsonObject2.getString("location"));
				restaurant.setDiscount(jsonObject2.getString("tips"));
				restaurant.setGroup(jsonObject2.has("group") ? jsonObject2
						.getString("group") : "");
				list_restaurant.add(restaurant);
			}
			// An empty "list" array shows the no-result text while the header tabs stay usable.
			if (list_restaurant.size() <= 0) {
				tv_no_result.setVisibility(View.VISIBLE);
			} else {
				tv_no_result.setVisibility(View.GONE);
			}
			// The header is added only once; passing isSelectable false keeps taps on it from
			// reaching the item listener.
			if (layout_tab1 == null) {
				layout_tab1 = (LinearLayout) View.inflate(this,
						R.layout.layout_network_sorttab, null);
				tv_tab1_1 = (TextView) layout_tab1.findViewById(R.id.tv_tab1);
				tv_tab1_2 = (TextView) layout_tab1.findViewById(R.id.tv_tab2);
				tv_tab1_3 = (TextView) layout_tab1.findViewById(R.id.tv_tab3);
				tv_tab1_1.setOnClickListener(this);
				tv_tab1_2.setOnClickListener(this);
				tv_tab1_3.setOnClickListener(this);
				lv_restaurant.addHeaderView(layout_tab1, null, false);
			}

			// A new adapter is set on each parse, so every response rebuilds the list from the
			// top.
			restaurantAdapter = new RestaurantAdapter(this, list_restaurant);

			lv_restaurant.setAdapter(restaurantAdapter);
			restaurantAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 获取航站楼和餐厅种类 **/
	private void getCategory() {
		// Category lists are rebuilt on success. A JSON error partway through can leave them
		// partly filled but non-null.
		String url = type.equals("restaurant") ? "http://m.loungeapp.example/VirtualCard-v5/restaurant/category"
				: "http://m.loungeapp.example/VirtualCard-v5/spa/category";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray json_terminal = jsonObject
							.getJSONArray("terminals");
					JSONArray json_type = jsonObject.getJSONArray("types");
					list_terminal = new ArrayList<HashMap<String, String>>();
					list_type = new ArrayList<HashMap<String, String>>();
					// One "全部" map is shared as index 0 of both lists, and showTabList treats
					// position 0 as "clear filters". For example, terminals ["T1","T2"] give
					// list_terminal [全部, T1, T2].
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", "全部");
					list_terminal.add(map);
					list_type.add(map);
					for (int i = 0; i < json_terminal.length(); i++) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("name", json_terminal.getString(i));
						list_terminal.add(hashMap);
					}
					for (int i = 0; i < json_type.length(); i++) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("name", json_type.getString(i));
						list_type.add(hashMap);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/** 航站楼/种类筛选列表 **/
	private void showTabList(final View layout_tab,
			final String type,
			final ArrayList<HashMap<String, String>> list) {
		ListView lv = new ListView(this);
		lv.setBackgroundResource(R.drawable.bg_card_number);
		lv.setScrollbarFadingEnabled(false);
		lv.setDivider(getResources().getDrawable(R.color.gray_c));
		// A 1-pixel gray divider between choices.
		lv.setDividerHeight(1);

		lv.setAdapter(new SimpleAdapter(this, list, R.layout.item_terminal,
				new String[] { "name" }, new int[] { (R.id.tv_name) }));
		final PopupWindow pw = new PopupWindow(lv, layout_tab.getWidth(),
				LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0x00);
		pw.setBackgroundDrawable(cd);
		int[] Location = new int[2];
		layout_tab.getLocationOnScreen(Location);
		pw.showAsDropDown(layout_tab);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pw.dismiss();
				// Filters are exclusive: the request carries only this one filter, so a terminal
				// pick drops any earlier category filter.
				getData(type, list.get(position).get("name"));
				// For example, picking "T2" from the terminal list sets tab 1 to "T2" and
				// selected, resets tab 2 to its default text, and clears the gate tab; position 0
				// resets both labels and all selections.
				if (position == 0) {
					if (tv_tab1_1 != null) {
						tv_tab1_1.setText(R.string.network_sorttab1);
						tv_tab1_2.setText(R.string.network_sorttab2);
						tv_tab1_1.setSelected(false);
						tv_tab1_2.setSelected(false);
						tv_tab1_3.setSelected(false);
					}
					tv_tab2_1.setText(R.string.network_sorttab1);
					tv_tab2_2.setText(R.string.network_sorttab2);
					tv_tab2_1.setSelected(false);
					tv_tab2_2.setSelected(false);
					tv_tab2_3.setSelected(false);
				} else if (type.equals("terminal")) {
					if (tv_tab1_1 != null) {
						tv_tab1_1.setText(list.get(position).get("name"));
						tv_tab1_2.setText(R.string.network_sorttab2);
						tv_tab1_1.setSelected(true);
						tv_tab1_2.setSelected(false);
						tv_tab1_3.setSelected(false);
					}
					tv_tab2_1.setText(list.get(position).get("name"));
					tv_tab2_2.setText(R.string.network_sorttab2);
					tv_tab2_1.setSelected(true);
					tv_tab2_2.setSelected(false);
					tv_tab2_3.setSelected(false);
				} else if (type.equals("type")) {
					if (tv_tab1_1 != null) {
						tv_tab1_1.setText(R.string.network_sorttab1);
						tv_tab1_2.setText(list.get(position).get("name"));
						tv_tab1_1.setSelected(false);
						tv_tab1_2.setSelected(true);
						tv_tab1_3.setSelected(false);
					}
					tv_tab2_1.setText(R.string.network_sorttab1);
					tv_tab2_2.setText(list.get(position).get("name"));
					tv_tab2_1.setSelected(false);
					tv_tab2_2.setSelected(true);
					tv_tab2_3.setSelected(false);
				}
			}
		});
	}

	/** 登机口选择界面 **/
	private void showGateSearchView() {
		LinearLayout m_layout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.layout_search_by_gate, null);
		ListView lv = (ListView) m_layout.findViewById(R.id.lv_gate);
		tv_no_content = (TextView) m_layout.findViewById(R.id.tv_no_content);
		gateList = new ArrayList<HashMap<String, String>>();
		final SimpleAdapter adapter = new SimpleAdapter(this, gateList,
				R.layout.item_terminal, new String[] { "desc" },
				new int[] { (R.id.tv_name) });
		lv.setAdapter(adapter);
		et_gate = (EditText) m_layout.findViewById(R.id.et_gate);
		if (type.equals("restaurant")) {
			et_gate.setHint(R.string.network_gate_input_restaurant);
		} else {
			et_gate.setHint(R.string.network_gate_input_spa);
		}
		final PopupWindow pw = new PopupWindow(m_layout,
				layout_tab2.getWidth(), LayoutParams.MATCH_PARENT);
		ColorDrawable cd = new ColorDrawable(0x00);
		pw.setBackgroundDrawable(cd);
		pw.showAsDropDown(layout_tab2, 0, 1);
		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
		et_gate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit sends a lookup with the trimmed text. Blank text sends nothing and
				// leaves the previous matches shown.
				getGateList(adapter, et_gate.getText().toString().trim());
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pw.dismiss();
				// gateCode comes from the row's map in gateList, the same list getGateList fills,
				// so position matches the shown rows. Only the gate tab's selection changes; the
				// tab labels keep their current text.
				gateSearch(gateList.get(position).get("gateCode"));
				if (tv_tab1_1 != null) {
					tv_tab1_1.setSelected(false);
					tv_tab1_2.setSelected(false);
					tv_tab1_3.setSelected(true);
				}
				tv_tab2_1.setSelected(false);
				tv_tab2_2.setSelected(false);
				tv_tab2_3.setSelected(true);
			}
		});
	}

	/**
	 * Clears and refills gateList in place. The adapter was built on that same list object, so
	 * notifyDataSetChanged is enough to show the new rows. tv_no_content refers to the currently
	 * open popup.
	 */
	private void getGateList(final SimpleAdapter adapter, String key) {
		if (!TextUtils.isEmpty(key)) {
			String url = "http://m.loungeapp.example/VirtualCard-v5/trafficsite/gateList";
			RequestParams params = new RequestParams();
			params.addBodyParameter("airportCode", airport.getAirportCode());
			params.addBodyParameter("gateName", key);
			MyHttpClient.post(url, params, new HttpCallBack(false) {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						if (gateList == null) {
							gateList = new ArrayList<HashMap<String, String>>();
						} else {
							gateList.clear();
						}
						JSONArray array = jsonObject.getJSONArray("list");
						if (array.length() <= 0) {
							tv_no_content.setVisibility(View.VISIBLE);
						} else {
							tv_no_content.setVisibility(View.GONE);
						}
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("gateCode",
									object.getString("gateCode"));
							hashMap.put("desc", object.getString("desc"));
							gateList.add(hashMap);
						}
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/** 登机口查询 **/
	private void gateSearch(String gateCode) {
		String url = type.equals("restaurant") ? "http://m.loungeapp.example/VirtualCard-v5/restaurant/byGate"
				: "http://m.loungeapp.example/VirtualCard-v5/spa/byGate";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportCode", airport.getAirportCode());
		params.addBodyParameter("gateCode", gateCode);
		MyHttpClient.post(url, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeRestaurant(jsonObject);
			}
		});
	}
}
