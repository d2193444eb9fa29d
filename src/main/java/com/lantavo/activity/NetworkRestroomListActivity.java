/*
 * Shows the restrooms of the airport held by MyApplication, filtered by terminal, by type or by a
 * searched gate, with an optional service counter card above the list. Every result, whether live
 * or cached, goes through analyzeRestRoom. That method rebuilds list_restroom and the adapter, and
 * adds the list headers once: the counter card first when the response has one, then the sort tab
 * row. A second copy of the tab row, layout_tab2, sits outside the list; the scroll listener shows
 * it once the in-list row leaves the top, so both copies are always given the same labels and
 * selected state. Terminal and type tabs do nothing until getCategory has filled their lists.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.adapter.RestroomAdapter;
import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.entity.Restaurant;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRestroomListActivity extends BaseActivity {
	private ListView lv_restroom;
	private LinearLayout layout_reception ,layout_tab1 ,layout_tab2;
	private PopupWindow pw_reception ;
	private TextView tv_no_result ,tv_no_content;

	private Airport airport ;
	private ImageLoader imageLoader;

	/**
	 * Replaced by a new adapter on every parse in analyzeRestRoom.
	 */
	private RestroomAdapter restroomAdapter ; 
	/*TAb Views*/
	private TextView tv_tab1_1 ,tv_tab1_2 ,tv_tab1_3 ;
	/**
	 * The tv_tab2_* views belong to the pinned row in the activity layout and tv_tab1_* to the
	 * in-list header copy; both rows use the ids tv_tab1..tv_tab3, so one onClick case serves
	 * either copy.
	 */
	private TextView tv_tab2_1 ,tv_tab2_2 ,tv_tab2_3 ;
	/*Server Return Value*/
	private ArrayList<HashMap<String, String>> list_terminal; 
	/**
	 * Null until getCategory succeeds; index 0 of each is always the same "全部" map, which getData
	 * treats as no filter.
	 */
	private ArrayList<HashMap<String, String>> list_type;
	/*Gate Search*/
	private ArrayList<HashMap<String, String>> gateList;
	/**
	 * Both are created again each time the gate popup opens.
	 */
	private EditText et_gate;
	/*Data*/
	private ArrayList<Restaurant> list_restroom ;
	/**
	 * Kept from the counter object so showReception can fill its popup later without the JSON.
	 */
	private String reception_time ,reception_detail;
	/**
	 * Read live by FacilityAdapter, so replacing it in initFacility changes what the grid shows.
	 */
	private ArrayList<HashMap<String, String>> list_facility;
	private GridView gv_facility;
	/*is there have counter?*/
	private boolean isCounter = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_restroom_list);

		// Every request in this class sends this airport's id or code, so it must be set before
		// the activity starts.
		airport = MyApplication.getAirport();
		((TextView)findViewById(R.id.tv_title)).setText(airport.getAirportName());
		imageLoader = new ImageLoader(NetworkRestroomListActivity.this, R.drawable.bg_default);	

		lv_restroom = (ListView)findViewById(R.id.lv_restroom);
		layout_tab2 = (LinearLayout)findViewById(R.id.layout_sorttab);
		tv_no_result = (TextView)findViewById(R.id.tv_no_result);

		// These are the pinned row's tabs from the activity layout, not the header copy.
		tv_tab2_1 = (TextView)findViewById(R.id.tv_tab1, true);
		tv_tab2_2 = (TextView)findViewById(R.id.tv_tab2, true);
		tv_tab2_3 = (TextView)findViewById(R.id.tv_tab3, true);

		lv_restroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions here include header rows; the list's header-aware adapter maps them,
				// and headers were added as not selectable, so a click always lands on a
				// Restaurant.
				Restaurant restaurant = (Restaurant)parent.getAdapter().getItem(position);

				Intent in = new Intent(NetworkRestroomListActivity.this ,NetworkRestroomActivity.class);
				in.putExtra("id", restaurant.getId());
				in.putExtra("code", restaurant.getCode());
				in.putExtra("name", restaurant.getName());
				startActivity(in);
			}
		});

		lv_restroom.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the in-list tab row: 1 when the counter card is header 0, else 0. With
				// a counter, firstVisibleItem 0 keeps the pinned row hidden and 1 shows it;
				// without one, the pinned row is always visible.
				if (firstVisibleItem >= (isCounter ? 1 : 0)) {
					layout_tab2.setVisibility(View.VISIBLE);
				}else{
					layout_tab2.setVisibility(View.GONE);
				}
			}
		});


		// The first load is unfiltered; categories are requested alongside it, and the two calls
		// do not wait for each other.
		getData(null ,null);
		getCategory();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_reception_detail:
			showReception();
			break;
		case R.id.tv_tab1:
			if (list_terminal != null) {
				// The tab's grandparent is the whole tab row, used as the dropdown anchor and the
				// source of its width.
				showTabList((View)v.getParent().getParent(),"terminal" ,list_terminal);
			}
			break;
		case R.id.tv_tab2:
			if (list_type != null) {
				showTabList((View)v.getParent().getParent(),"type" ,list_type);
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
	 * Get restroom list
	 * @param type "terminal" or "type", null for no filter
	 * @param key filter value, "全部" for no filter
	 */
	private void getData(final String type ,String key) {
		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());
		// A filter is sent only for a real choice: type "terminal" with key "T2" adds terminal=T2,
		// while key "全部" sends only airportId. A null type means no filter and key is never read.
		if (type != null && !key.equals("全部")) {
			if (type.equals("terminal")) {
				params.addBodyParameter("terminal", key);
			}
			if (type.equals("type")) {
				params.addBodyParameter("type", key);
			}
		}
		MyHttpClient.post(url, params, new HttpCallBack(true) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				/*存储airportinfo到本地*/
				String Filename = Params.sd_path_tmp+"airport_"+airport.getAirportId()+Url.LANG+".tmp";
				// The cache is named by airport id plus Url.LANG and overwritten on every success,
				// filtered results included, so a later fallback shows the most recent list
				// received.
				FileController.saveToFile(Filename, jsonObject.toString());

				analyzeRestRoom(jsonObject);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				// On failure the list is filled from the cache or the offline file instead.
				getTemp();
			}
		});
	}

	/** 读取temp数据*/
	private boolean getTemp() {
		// Returns true only when some stored JSON was found and parsed.
		boolean result = false;
		String Filename = Params.sd_path_tmp+"airport_"+airport.getAirportId()+Url.LANG+".tmp";
		String tmp = FileController.readFromFile(Filename);

		// With no cached response, falls back to the offline file. The file suffix maps "TW" to
		// zh_TW and any other language to zh_CN, while the folder keeps Url.getLANG(); for "TW"
		// the name ends TW/lounge_<id>_zh_TW.json.
		if (TextUtils.isEmpty(tmp)) {
			String lan = "zh_CN";
			if (Url.getLANG().equals("CN")) {
				lan = "zh_CN";
			}else if (Url.getLANG().equals("TW")) {
				lan = "zh_TW";
			}
			tmp = FileController.readFromFile(Params.sd_path_tmp_offline+Url.getLANG()+"/"+"lounge_"+airport.getAirportId()+"_"+lan+".json");

		}

		Log.i("tmp", tmp);

		// A parse error is printed and leaves result false; the list stays as it was.
		if (!TextUtils.isEmpty(tmp)) {
			try {
				JSONObject json = new JSONObject(tmp);
				analyzeRestRoom(json);
				result = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Turns a list response into headers and rows. Callers are getData, the cache fallback and
	 * gateSearch, so it runs for every filter change and rebuilds everything each time.
	 */
	private void analyzeRestRoom(JSONObject jsonObject) {
		try {	
			JSONObject jsonObject_counter = null;
			if (jsonObject.has("counter")) {
				jsonObject_counter = jsonObject.getJSONObject("counter");
			}
			// The same list instance is reused and emptied rather than replaced.
			if (list_restroom != null) {
				list_restroom.clear();
			}else{
				list_restroom = new ArrayList<Restaurant>();
			}		

			/*counter*/
			if (jsonObject.has("counter")) {
				jsonObject_counter = jsonObject.getJSONObject("counter");
			}else{
				jsonObject_counter = null;
			}
			// The counter card is added only once and only while the list has no headers, so it
			// always stays header 0 ahead of the tab row; a later response without a counter
			// leaves an existing card in place.
			if (jsonObject_counter != null&&layout_reception==null&&lv_restroom.getHeaderViewsCount()==0) {
				isCounter= true;
				layout_reception = (LinearLayout)View.inflate(NetworkRestroomListActivity.this, R.layout.layout_network_reception,null);
				LinearLayout linearLayout = new LinearLayout(this);
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.addView(layout_reception);
				if (lv_restroom.getHeaderViewsCount()==0) {
					lv_restroom.addHeaderView(linearLayout ,null ,false);
				}


				TextView tv_name = (TextView)layout_reception.findViewById(R.id.tv_reception_name);
				TextView tv_time = (TextView)layout_reception.findViewById(R.id.tv_reception_time);
				TextView tv_location = (TextView)layout_reception.findViewById(R.id.tv_reception_location);
				TextView tv_detail = (TextView)layout_reception.findViewById(R.id.tv_reception_detail);
				gv_facility = (GridView)layout_reception.findViewById(R.id.gv_reception_facility);
				
				tv_name.setText(jsonObject_counter.getString("name"));
				reception_time = jsonObject_counter.getString("businesshours");
				reception_detail = jsonObject_counter.getString("ad");
				tv_time.setText(reception_time);
				// Only location is optional here. A missing name, businesshours, ad or applyItems
				// throws JSONException, and the catch at the end then skips the rest of this
				// parse.
				tv_location.setText(jsonObject_counter.has("location")?jsonObject_counter.getString("location"):"");
				tv_detail.setOnClickListener(this);
				initFacility(jsonObject_counter.getString("applyItems"));
			}
			
			// The tab row is added once, after any counter card, which fixes the header order the
			// scroll listener depends on.
			if (layout_tab1 == null) {
				layout_tab1 = (LinearLayout)View.inflate(NetworkRestroomListActivity.this, R.layout.layout_network_sorttab,null);
				tv_tab1_1 = (TextView)layout_tab1.findViewById(R.id.tv_tab1);
				tv_tab1_2 = (TextView)layout_tab1.findViewById(R.id.tv_tab2);
				tv_tab1_3 = (TextView)layout_tab1.findViewById(R.id.tv_tab3);
				tv_tab1_1.setOnClickListener(this);
				tv_tab1_2.setOnClickListener(this);
				tv_tab1_3.setOnClickListener(this);
				lv_restroom.addHeaderView(layout_tab1 ,null ,false);
			}

			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				
				Restaurant restaurant = new Restaurant();
				restaurant.setId(jsonObject2.getString("id"));
				// Only code may be missing; the other keys are required for each row.
				restaurant.setCode(jsonObject2.has("code")?jsonObject2.getString("code"):"");
				restaurant.setName(jsonObject2.getString("name"));
				restaurant.setPicture(jsonObject2.getString("imgUrl"));
				restaurant.setDiscount(jsonObject2.getString("tips"));
				restaurant.setLocation(jsonObject2.getString("location"));

				list_restroom.add(restaurant);
			}
			if (list_restroom.size() <= 0) {
				if (isCounter) {
					// Pushes the empty message below the counter card: the card's current height
					// plus 45dp converted to pixels.
					tv_no_result.setPadding(0,layout_reception.getHeight()+Formula.dip2px(NetworkRestroomListActivity.this, 45.0f),25,25);
				}
				tv_no_result.setVisibility(View.VISIBLE);
			}else{
				tv_no_result.setVisibility(View.GONE);
			}
			// A new adapter is built and set for every parse instead of updating the old one.
			restroomAdapter = new RestroomAdapter(NetworkRestroomListActivity.this, list_restroom);
			lv_restroom.setAdapter(restroomAdapter);
			restroomAdapter.notifyDataSetChanged();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get restroom category
	 */
	private void getCategory() {
		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/category";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray json_terminal = jsonObject.getJSONArray("terminals");
					JSONArray json_type = jsonObject.getJSONArray("types");
					// The lists are created only on success, so after a failure the terminal and
					// type tabs stay inert.
					list_terminal = new ArrayList<HashMap<String, String>>();
					list_type = new ArrayList<HashMap<String, String>>();
					/*第一个为全部*/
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
	
	/**
	 * Show facility
	 * @param strFacility items separated by "||", each as text#_#picture url
	 */
	private void initFacility(String strFacility) {
		
		list_facility = new ArrayList<HashMap<String,String>>();
		// The pipes are escaped because split takes a regex; "||" unescaped would split between
		// every character.
		String[] strarray = strFacility.split("\\|\\|");
		for (int i = 0; i < strarray.length; i++) {
			// Items without "http" are skipped. An item with no "#_#" has no strs[1], and the
			// exception drops just that item.
			if (strarray[i].contains("http")) {
				try {
					String[] strs = strarray[i].split("#_#");
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("text", strs[0]);
					hashMap.put("pic", strs[1]);
					list_facility.add(hashMap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// One column per facility, so every facility sits in a single horizontal row.
		int size = list_facility.size(); //determines the number of columns  

		int screenWidth = Formula.getWidth(NetworkRestroomListActivity.this);

		// Each column is screenWidth / 3.6, so about three and a half fit on screen; with
		// screenWidth 1080 and 5 items the column is 300 px and the grid 1500 px, wider than the
		// screen.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (size * screenWidth / 3.6), LinearLayout.LayoutParams.WRAP_CONTENT); 
		gv_facility.setLayoutParams(params); // set GridView width
		gv_facility.setColumnWidth((int) (screenWidth / 3.6)); // set column width
		gv_facility.setStretchMode(GridView.NO_STRETCH); 
		gv_facility.setNumColumns(size); // set column count
		FacilityAdapter facilityAdapter = new FacilityAdapter();
		gv_facility.setAdapter(facilityAdapter);
	}

	/**
	 * Feeds the facility grid from list_facility; getItem returns null, so callers can only use
	 * positions.
	 */
	class FacilityAdapter extends BaseAdapter{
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
			// A new row is inflated on every call and convertView is ignored, so each row is built
			// fresh.
			convertView = View.inflate(NetworkRestroomListActivity.this, R.layout.item_network_restroom_facility,null);
			TextView tv_facility = (TextView)convertView.findViewById(R.id.tv_facility);
			ImageView iv_facility = (ImageView)convertView.findViewById(R.id.iv_facility);

			tv_facility.setText(list_facility.get(position).get("text"));
			imageLoader.display(iv_facility, list_facility.get(position).get("pic"));

			return convertView;
		}
	}
	
	/**
	 * Show reception detail popwindow
	 */
	private void showReception() {
		// Opens the counter detail sheet at the bottom of layout_main, filled from the stored
		// reception fields.
		LinearLayout m_layout =(LinearLayout) getLayoutInflater().inflate(R.layout.layout_network_reception_detail, null);

		pw_reception = new PopupWindow(m_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pw_reception.setAnimationStyle(R.style.popwindow_bottom_anim);
		ColorDrawable cd = new ColorDrawable(0x0000);
		pw_reception.setBackgroundDrawable(cd); //set background transparent
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The window is dimmed to 40% while the sheet is open; the dismiss listener restores full
		// alpha.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		pw_reception.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		pw_reception.setFocusable(true);
		pw_reception.setTouchable(true);
		pw_reception.setOutsideTouchable(true);
		pw_reception.update();

		TextView tv_time = (TextView)m_layout.findViewById(R.id.tv_reception_time);
		TextView tv_detail = (TextView)m_layout.findViewById(R.id.tv_reception_detail);
		tv_time.setText(reception_time);
		tv_detail.setText(reception_detail);
		pw_reception.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);		
				// Clearing the field leaves no reference to the dismissed sheet; each open creates
				// a new one.
				pw_reception = null;
			}
		});
	}

	/** 
	 * Show tab list
	 * @param layout_tab tabs view's layout
	 * @param type  terminal   type
	 * @param list data
	 */
	private void showTabList(View layout_tab ,final String type ,final ArrayList<HashMap<String, String>> list) {
		// Builds a dropdown list of filter names under the tab row; picking one reloads the list
		// and updates both tab copies.
		ListView lv = new ListView(NetworkRestroomListActivity.this);
		lv.setBackgroundResource(R.drawable.bg_card_number);
		lv.setScrollbarFadingEnabled(false);
		lv.setDivider(getResources().getDrawable(R.color.gray_c));
		lv.setDividerHeight(1);

		SimpleAdapter adapter = new SimpleAdapter(NetworkRestroomListActivity.this, list, R.layout.item_terminal, new String[]{"name"}, new int[]{R.id.tv_name});
		lv.setAdapter(adapter);

		// The dropdown is as wide as the anchor row and as tall as its content.
		final PopupWindow pw = new PopupWindow(lv, layout_tab.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable cd = new ColorDrawable(0x0000);
		pw.setBackgroundDrawable(cd); //set background transparent
		int[] Location = new int[2] ;
		layout_tab.getLocationOnScreen(Location);
		pw.showAsDropDown(layout_tab);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);//触摸外面消失
		pw.update();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismiss first, then reload. Position 0 passes "全部", which getData treats as no
				// filter.
				pw.dismiss();

				getData(type, list.get(position).get("name"));

				// Clearing restores both default labels in both copies and deselects every tab,
				// including the gate tab.
				if (position == 0) {
					tv_tab1_1.setText(R.string.network_sorttab1);
					tv_tab1_2.setText(R.string.network_sorttab2);
					tv_tab2_1.setText(R.string.network_sorttab1);
					tv_tab2_2.setText(R.string.network_sorttab2);
					tv_tab1_1.setSelected(false);
					tv_tab1_2.setSelected(false);
					tv_tab1_3.setSelected(false);
					tv_tab2_1.setSelected(false);
					tv_tab2_2.setSelected(false);
					tv_tab2_3.setSelected(false);
				}else {
					/*改变状态*/
					if (type.equals("terminal")) {
						// Only one filter is sent per request, so picking a terminal resets the
						// type label to its default, and the branch below does the reverse.
						tv_tab1_1.setText(list.get(position).get("name"));
						tv_tab1_2.setText(R.string.network_sorttab2);
						tv_tab2_1.setText(list.get(position).get("name"));
						tv_tab2_2.setText(R.string.network_sorttab2);
						tv_tab1_1.setSelected(true);
						tv_tab1_2.setSelected(false);
						tv_tab1_3.setSelected(false);
						tv_tab2_1.setSelected(true);
						tv_tab2_2.setSelected(false);
						tv_tab2_3.setSelected(false);
					}else if (type.equals("type")) {
						tv_tab1_1.setText(R.string.network_sorttab1);
						tv_tab1_2.setText(list.get(position).get("name"));
						tv_tab2_1.setText(R.string.network_sorttab1);
						tv_tab2_2.setText(list.get(position).get("name"));
						tv_tab1_1.setSelected(false);
						tv_tab1_2.setSelected(true);
						tv_tab1_3.setSelected(false);
						tv_tab2_1.setSelected(false);
						tv_tab2_2.setSelected(true);
						tv_tab2_3.setSelected(false);
					}
				}
			}
		});
	}

	/**
	 * Show gate search popwindow
	 */
	private void showGateSearchView() {
		// Hides the counter card while the gate popup is open; the dismiss listener shows it
		// again.
		if (layout_reception != null) {
			layout_reception.setVisibility(View.GONE);
		}

		LinearLayout m_layout =(LinearLayout) getLayoutInflater().inflate(R.layout.layout_search_by_gate, null);
		ListView lv = (ListView)m_layout.findViewById(R.id.lv_gate);
		tv_no_content = (TextView)m_layout.findViewById(R.id.tv_no_content);
		// The adapter is bound to this list instance, and getGateList refills it in place, so
		// notifyDataSetChanged is enough to show new results.
		gateList = new ArrayList<HashMap<String,String>>();
		final SimpleAdapter adapter = new SimpleAdapter(NetworkRestroomListActivity.this, gateList, R.layout.item_terminal, new String[]{"desc"}, new int[]{R.id.tv_name});
		lv.setAdapter(adapter);

		et_gate = (EditText)m_layout.findViewById(R.id.et_gate);
		et_gate.setHint(R.string.network_gate_input_lounge);

		// As wide as the pinned row, full height, placed 1 px below it.
		final PopupWindow pw = new PopupWindow(m_layout, layout_tab2.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable cd = new ColorDrawable(0x0000);
		pw.setBackgroundDrawable(cd); //set background transparent
		pw.showAsDropDown(layout_tab2 ,0 ,1);
		pw.setFocusable(true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (layout_reception != null) {
					layout_reception.setVisibility(View.VISIBLE);
					// Hiding the pinned row on dismiss matters only when a counter card exists; it
					// returns when scrolling passes the card.
					layout_tab2.setVisibility(View.GONE);
				}		
			}
		});

		et_gate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit sends a lookup with the trimmed text; empty text sends nothing.
				getGateList(adapter, et_gate.getText().toString().trim());
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				pw.dismiss();
				// gateCode is not shown in the list; it comes from the same map row the user
				// tapped.
				gateSearch(gateList.get(position).get("gateCode"));

				// Only the gate tab is marked selected; the terminal and type labels keep their
				// text but are deselected.
				tv_tab1_1.setSelected(false);
				tv_tab1_2.setSelected(false);
				tv_tab1_3.setSelected(true);
				tv_tab2_1.setSelected(false);
				tv_tab2_2.setSelected(false);
				tv_tab2_3.setSelected(true);
			}
		});
	}

	/**
	 * Get data from server
	 * @param adapter 
	 * @param key what to search for
	 */
	private void getGateList(final SimpleAdapter adapter ,String key) {
		// With an empty key no request is made, so the last results and the no-content message
		// stay as they were.
		if (!TextUtils.isEmpty(key)) {

			String url = "http://m.lounge-app.example/VirtualCard-v5/trafficsite/gateList";
			RequestParams params = new RequestParams();
			params.addBodyParameter("airportCode", airport.getAirportCode());
			params.addBodyParameter("gateName", key);
			MyHttpClient.post(url, params, new HttpCallBack(false) {
				@Override
				public void onSuccess(JSONObject jsonObject) {
					try {
						JSONObject jsonObject2;
						if (gateList == null) {
							gateList = new ArrayList<HashMap<String, String>>();
						}else{
							gateList.clear();
						}
						JSONArray jsonArray = jsonObject.getJSONArray("list");

						// The text is checked again when the response arrives, so "no content"
						// shows only if the field is still non-empty.
						if (jsonArray.length() <= 0&&et_gate.getText().toString().trim().length()>0) {
							tv_no_content.setVisibility(View.VISIBLE);
						}else{
							tv_no_content.setVisibility(View.GONE);
						}

						for (int i = 0; i < jsonArray.length(); i++) {
							jsonObject2 = jsonArray.getJSONObject(i);
							HashMap<String, String> hashMap = new HashMap<String, String>();

							// Both keys are required; a missing one aborts the loop, and rows
							// already added are kept without a refresh.
							hashMap.put("gateCode", jsonObject2.getString("gateCode"));
							hashMap.put("desc", jsonObject2.getString("desc"));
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

	/**
	 * Loads the restrooms near one gate through the same parser as getData; this response is not
	 * written to the cache.
	 */
	private void gateSearch(String gateCode) {
		String url = "http://m.lounge-app.example/VirtualCard-v5/lounge/byGate";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportCode", airport.getAirportCode());
		params.addBodyParameter("gateCode", gateCode);
		MyHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeRestRoom(jsonObject);
			}
		});
	}
}
