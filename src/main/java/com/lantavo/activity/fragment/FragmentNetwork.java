/*
 * Fragment that lets the user pick a location from three paged lists (domestic airports, foreign
 * airports and railway stations) or from a search panel. Lists load in the background through
 * AsyncAirportDB and arrive as handler messages that fill the list views and their headers. Each
 * list gets a header with "hot" chips and the current location, and a side index built from each
 * row's "firstname" letter. Typing queries AsyncAirportNet, while an empty box shows history kept
 * in the "airport_history5" preferences. A pick either starts ShareLocationActivity in share mode,
 * or updates the application airport and notifies the host through OnNetWorkFragmentListener.
 */
package com.lantavo.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.activity.OnMainListener;
import com.lantavo.activity.MyApplication;
import com.lantavo.activity.R;
import com.lantavo.activity.ShareLocationActivity;
import com.lantavo.activity.adapter.AirportListAdapter;
import com.lantavo.activity.asynctask.AsyncAirportDB;
import com.lantavo.activity.asynctask.AsyncAirportNet;
import com.lantavo.activity.engine.Update;
import com.lantavo.activity.entity.Airport;
import com.lantavo.widget.ClearEditText;
import com.lantavo.activity.ui.MyPagerAdapter;
import com.lantavo.widget.MyTextView;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;
import com.lantavo.activity.utils.Formula;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on onAttach having stored the host as listener and on onCreateView having built every
 * view before the handler delivers list data.
 */
public class FragmentNetwork extends BaseFragment implements OnMainListener {

	/**
	 * Inflated in onCreateView and handed back by getRootView.
	 */
	private View root;
	
	private ClearEditText et_search;

	/******************** top ********************/
	private ImageButton btn_search;// 搜索
	/******************** top end ********************/

	private LinearLayout layout_index, layout_search_input,
			layout_search;
	/**
	 * All three pager lists come from one shared page layout, each found inside its own inflated
	 * copy in InitViewPager.
	 */
	private ListView lv_airport1, lv_airport2, lv_railway, lv_search;
	/**
	 * The three lvhead views hold the section letter currently at the top of each list;
	 * getIndexView reads them back to pick which index label to highlight.
	 */
	private TextView tv_airport1, tv_airport2, tv_railway, tv_airport1_lvhead,
			tv_airport2_lvhead, tv_railway_lvhead, tv_searchhead;// 标题导航
	private ViewPager mPager;

	private ArrayList<View> listViews;
	/**
	 * currIndex is updated to the selected page in onPageSelected.
	 */
	private int offset = 0, currIndex = 0, bmpW;
	/**
	 * Inflated by initHeader and attached to their lists once, by DataSet.
	 */
	private LinearLayout layout_header1, layout_header2, layout_header3;
	private Button btn_clear, btn_close;
	/**
	 * Latest search box text, refreshed by afterTextChanged.
	 */
	private String keywords = "";
	/**
	 * Read from the "isShare" argument; when true, a pick starts ShareLocationActivity instead of
	 * changing the application airport.
	 */
	public boolean isShare = false;
	/**
	 * Taken from MyApplication.getAirport in onCreateView.
	 */
	private Airport airport = null;
	/******************** 头标位置 ********************/
	private final int FLAG_LOCATION_INDEX = 0;
	/**
	 * Flag sent to the listener with the chosen Airport for every non-share pick.
	 */
	private final int FLAG_NETWORK_INDEX = 1;
	/**
	 * Shown whenever the last list passed to DataSet is empty, whichever page that list belongs
	 * to.
	 */
	private TextView tv_no_content;
	/******************** 头标位置 end ********************/

	/******************** 导航栏相关 ********************/
	private int height;
	/**
	 * Labels of the side index for the shown page; a touch row number indexes straight into this
	 * list.
	 */
	private ArrayList<String> indexStr;
	/**
	 * List behind the side index, set in getIndexView and searched by getPositionForSection.
	 */
	private ArrayList<HashMap<String, String>> list_current;
	/******************** 导航栏相关 end ********************/

	/******************** 机场数据相关 ********************/
	private ArrayList<HashMap<String, String>> list_airport1;// 国内机场
	private ArrayList<HashMap<String, String>> list_airport2;// 国外机场
	private ArrayList<HashMap<String, String>> list_railway;// 火车站
	private ArrayList<HashMap<String, String>> list_search;// 搜索result
	/******************** 机场数据相关 end ********************/

	/******************** 地图定位相关 ********************/

	private String l_city, l_airportName, l_airportId;
	/******************** 地图定位相关 end ********************/

	private OnNetWorkFragmentListener mListener;

	/**
	 * The host activity implements this; it receives FLAG_NETWORK_INDEX and the updated Airport
	 * when a location is picked outside share mode.
	 */
	public interface OnNetWorkFragmentListener {
		/**
		 * ==================================
		 * 
		 * 方法功能说明: Fragment触发事件方法
		 * 
		 * @参数: @param flag 自定：编号
		 * @参数: @param object 传递参数
		 * @返回值: void
		 * 
		 *       ===================================
		 */
		public void onFragmentAction(int flag, Object object);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments isShare stays false.
		Bundle bundle = getArguments();
		if (bundle != null) {
			isShare = bundle.getBoolean("isShare");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_network, null);
		// The back button stays hidden unless share mode shows it below.
		findViewById(R.id.btn_back).setVisibility(View.GONE);
		// InitButton must run first, because the search watcher and the handler use the views it
		// looks up.
		InitButton();
		airport = MyApplication.getAirport();
		if (isShare) {
			((TextView) findViewById(R.id.tv_title)).setText(R.string.share_addshare_airport);
			findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		}
		try {
			// The load is answered through the handler, whose type 1 branch fills lv_airport1, so
			// the lists made by InitViewPager must exist by the time that message is handled.
			getDBAirport(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		InitTabTextView();
		InitViewPager();
		// Headers must be inflated here before DataSet can attach them when list data arrives.
		initHeader();

		// 监听搜索框输入事件
		et_search.addTextChangedListener(new TextWatcher() {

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
				// Each edit with text starts a new network query; clearing the box falls back to
				// the saved history.
				keywords = et_search.getText().toString();
				if (keywords.length() > 0) {
					tv_searchhead.setText(R.string.network_search_head2);
					// Network results are not history, so the clear-history button is hidden.
					btn_clear.setVisibility(View.GONE);
					// Results come back on the handler as what 0 and replace list_search.
					AsyncAirportNet.getAirport(handler, keywords);
				} else {
					getHistory();
				}
			}
		});

		// Each list's listener keeps its header label and the side-index highlight in step with
		// the first visible row.
		lv_airport1.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The first visible position and the top offset of its row are stored in the
					// shared public fields position and y, so whichever list stops last wins.
					position = lv_airport1.getFirstVisiblePosition();
					View v = lv_airport1.getChildAt(0);
					y = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					String item = "";
					// Position 0 is the header view added in DataSet, so the hot label is shown
					// while the header is at the top.
					if (firstVisibleItem == 0) {
						item = getString(R.string.network_hot);
						tv_airport1_lvhead.setText(R.string.network_hot);
					} else {
						String string = lv_airport1.getItemAtPosition(
								firstVisibleItem).toString();
						// The row is a HashMap whose toString has the form "{...firstname=B,
						// ...}"; the offset 10 skips "firstname=" and one character is taken, so
						// that string yields "B".
						item = string.substring(string.indexOf("firstname") + 10,
								string.indexOf("firstname") + 11);
						tv_airport1_lvhead.setText(item);
					}
					// The side index is shared by all pages, so only the list on the shown page
					// may change its highlight.
					if (mPager.getCurrentItem() == FLAG_LOCATION_INDEX) {
						setIndexStrColor(item);
					}
				} catch (Exception e) {
				}
			}

		});

		// Same scroll handling as lv_airport1, for the foreign list on page 1.
		lv_airport2.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					position = lv_airport2.getFirstVisiblePosition();
					View v = lv_airport2.getChildAt(0);
					y = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					String item = "";
					if (firstVisibleItem == 0) {
						item = getString(R.string.network_hot);
						tv_airport2_lvhead.setText(R.string.network_hot);
					} else {
						String string = lv_airport2.getItemAtPosition(
								firstVisibleItem).toString();
						item = string.substring(string.indexOf("firstname") + 10,
								string.indexOf("firstname") + 11);
						tv_airport2_lvhead.setText(item);
					}
					// Page 1 holds this list.
					if (mPager.getCurrentItem() == 1) {
						setIndexStrColor(item);
					}
				} catch (Exception e) {
				}
			}

		});

		// Same scroll handling, for the railway list on page 2.
		lv_railway.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					position = lv_railway.getFirstVisiblePosition();
					View v = lv_railway.getChildAt(0);
					y = (v == null) ? 0 : v.getTop();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				try {
					String item = "";
					// The railway index starts with an empty label rather than the hot label, so
					// at the top no index label is highlighted for this list.
					if (firstVisibleItem == 0) {
						item = getString(R.string.network_hot);
						tv_railway_lvhead.setText(R.string.network_hot);
					} else {
						String string = lv_railway.getItemAtPosition(
								firstVisibleItem).toString();
						item = string.substring(string.indexOf("firstname") + 10,
								string.indexOf("firstname") + 11);
						tv_railway_lvhead.setText(item);
					}
					if (mPager.getCurrentItem() == 2) {
						setIndexStrColor(item);
					}
				} catch (Exception e) {
				}
			}

		});

		return root;
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 初始化按钮等控件，绑定点击事件
	 * 
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void InitButton() {
		// Looks up the search panel views that the text watcher, onClick, getHistory and
		// CloseSearch use.
		et_search = (ClearEditText) findViewById(R.id.et_network_search, true);
		btn_search = (ImageButton) findViewById(R.id.btn_network_search, true);// 搜索按钮
		layout_index = (LinearLayout) findViewById(R.id.layout_network_index);// 导航栏
		layout_search_input = (LinearLayout) findViewById(R.id.layout_network_searchInput);// 搜索输入框
		layout_search = (LinearLayout) findViewById(R.id.layout_network_search);// 搜索布局
		lv_search = (ListView) findViewById(R.id.lv_network_search);// 搜索结果
		tv_searchhead = (TextView) findViewById(R.id.tv_network_search_head);// 搜索头标
		btn_clear = (Button) findViewById(R.id.btn_network_history_clear, true);
		btn_close = (Button) findViewById(R.id.btn_network_search_close, true);
		tv_no_content = (TextView) findViewById(R.id.tv_no_content, true);
	}

	@Override
	public void onClick(View v) {
		// BaseFragment handles its own clicks first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_network_search:
			// With text already in the box the watcher has already queried, so the button only
			// opens history when the box is empty.
			if (et_search.getText().toString().length() == 0) {
				getHistory();
			}
			break;
		case R.id.btn_network_search_close:
			// Setting empty text fires afterTextChanged, which calls getHistory and makes the
			// panel visible; the hiding steps therefore have to come after this line.
			et_search.setText("");
			layout_search.setVisibility(View.GONE);
			layout_search_input.setVisibility(View.GONE);
			btn_close.setVisibility(View.GONE);
			// Hides the soft keyboard from the search box window.
			InputMethodManager imm2 = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm2.isActive()) {
				imm2.hideSoftInputFromWindow(et_search.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.btn_network_history_clear:
			// Every saved history entry is removed, and getHistory then shows an empty list with
			// tv_no_content visible.
			SharedPreferences preferences = getActivity().getSharedPreferences(
					"airport_history5", Context.MODE_APPEND);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			editor.commit();
			getHistory();
			break;
		case R.id.layout_network_location:
			// This row only gets a click listener when setLocationView found a location airport
			// with a name, so a is set here.
			Airport a = MyApplication.getLocAirport();
			if (isShare) {
				Intent intent = new Intent(getActivity(),
						ShareLocationActivity.class);
				intent.putExtra("airportId", a.getAirportId());
				intent.putExtra("code", a.getAirportCode());
				// The code type sent to ShareLocationActivity is always "0" in this fragment.
				intent.putExtra("codeType", "0");
				intent.putExtra("airportName", a.getAirportName());
				startActivityForResult(intent,REQUEST_SHARE);
			} else {
				// The shared application Airport is changed in place and then stored back.
				Airport airport = MyApplication.getAirport();
				airport.setAirportId(a.getAirportId());
				airport.setAirportName(a.getAirportName());
				airport.setAirportCode(a.getAirportCode());
				MyApplication.setAirport(airport);
				mListener.onFragmentAction(FLAG_NETWORK_INDEX, airport);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement the interface the exception is ignored and mListener
			// stays null.
			mListener = (OnNetWorkFragmentListener) activity;
		} catch (ClassCastException e) {
		}
	}

	/**
	 * Request code used for every ShareLocationActivity launch from this fragment.
	 */
	private final int REQUEST_SHARE = 1;// 分享地点
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_SHARE:
			if (resultCode == Activity.RESULT_OK) {
				// A successful share result is passed up to the host activity, which is then
				// closed.
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 显示历史搜索记录
	 * 
	 * @参数:
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void getHistory() {
		// Opening history always shows the search panel and its close button.
		layout_search_input.setVisibility(View.VISIBLE);
		layout_search.setVisibility(View.VISIBLE);
		btn_close.setVisibility(View.VISIBLE);
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"airport_history5", Context.MODE_APPEND);
		list_search = new ArrayList<HashMap<String, String>>();
		// Each entry is inserted at index 0, which reverses the map's iteration order;
		// SharedPreferences.getAll promises no order.
		Iterator iter = sharedPreferences.getAll().entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// The key is the airport id; the value is the JSON written by the item click in
			// DataSet, with airportname, airportCode and iatacode.
			String key = entry.getKey().toString();
			String val = entry.getValue().toString();
			HashMap<String, String> airportmap = new HashMap<String, String>();
			airportmap.put("airportid", key);
			try {
				JSONObject object = new JSONObject(val);
				airportmap.put("airportname",
						object.getString("airportname").toString());
				airportmap.put("airportCode",
						object.getString("airportCode").toString());
				airportmap.put("iatacode", object.getString("iatacode")
						.toString());
				// History rows get an empty section letter because they are not grouped.
				airportmap.put("firstname", "");
			} catch (JSONException e) {
				e.printStackTrace();
				// One entry that fails to parse ends the method, so lv_search keeps whatever it
				// showed before.
				return;
			}
			list_search.add(0, airportmap);
		}
		// Both branches render the list; an empty one makes DataSet show tv_no_content.
		if (list_search.size() > 0) {
			tv_searchhead.setText(R.string.network_search_head1);
			btn_clear.setVisibility(View.VISIBLE);
			DataSet(lv_search, list_search, null);
		} else {
			tv_searchhead.setText(R.string.network_search_head2);
			btn_clear.setVisibility(View.GONE);
			DataSet(lv_search, list_search, null);
		}
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 保存历史搜索记录
	 * 
	 * @参数:
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void saveHistory(String airportid, String data) {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
				"airport_history5", Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Either branch leaves one entry per airport id, holding the newest data.
		if (!sharedPreferences.contains(airportid)) {
			editor.putString(airportid, data);
		} else {
			editor.remove(airportid);
			editor.putString(airportid, data);
		}
		// commit writes synchronously, so a following getHistory sees the entry.
		editor.commit();
	}

	/**************************************** 设置导航栏start *********************************************************/
	/**
	 * ==================================
	 * 
	 * 方法功能说明: 获取导航栏view
	 * 
	 * @参数: @param lv
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void getIndexView(ListView lv) {
		// Cleared first so a list too short for an index leaves the bar empty.
		layout_index.removeAllViews();
		String item = null;
		// Lists are matched by identity to pick the data and the current header label for the
		// page.
		if (lv == lv_airport1) {
			list_current = list_airport1;
			item = tv_airport1_lvhead.getText().toString();
		} else if (lv == lv_airport2) {
			list_current = list_airport2;
			item = tv_airport2_lvhead.getText().toString();
		} else if (lv == lv_railway) {
			list_current = list_railway;
			item = tv_railway_lvhead.getText().toString();
		}
		// getIndexStr returns null for a missing or empty list, which the check below treats as no
		// index.
		indexStr = getIndexStr(list_current);
		// The side index is built only for lists of at least 10 rows with at least 5 index entries
		// (hot label plus 4 letters); shorter lists leave layout_index empty since it was cleared
		// above, and without a touch listener.
		if (indexStr == null || list_current.size() < 10
				|| indexStr.size() < 5) {
			layout_index.setOnTouchListener(null);
			return;
		}
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0f);
		// Each label sits in its own RelativeLayout with weight 1 and zero height, so all rows
		// share the bar height equally, which the touch math below depends on.
		for (int i = 0; i < indexStr.size(); i++) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			MyTextView tv = new MyTextView(getActivity());
			RelativeLayout layout = new RelativeLayout(getActivity());
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);
			tv.setText(indexStr.get(i));
			tv.setIncludeFontPadding(false);
			tv.setPadding(2, 0, 2, 0);
			tv.setTextColor(Color.rgb(153, 153, 153));
			tv.setTextSize(11) ;
			layout.setLayoutParams(params0);
			layout.addView(tv, 0);
			layout_index.addView(layout);
			// The highlight and touch listener are applied inside the loop; the last assignment is
			// the one that stays.
			setIndexStrColor(item);

			layout_index.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Because all rows are the same height, touch y divided by the first row's
					// height gives the row: with 30px rows, y = 95 gives row 3, that is
					// indexStr.get(3).
					height = layout_index.getChildAt(0).getMeasuredHeight();
					float touchY = event.getY();
					// 将选择的字母MAP
					int row = (int) (touchY / height);
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// A press alone does nothing; the list jumps on move and on release.
						break;
					case MotionEvent.ACTION_UP:
						touchY = event.getY();
						row = (int) (touchY / height);
						if (row > -1 && row < indexStr.size()) {
							String key = indexStr.get(row);
							int pos = getPositionForSection(key);
							if (pos > -1) {
								// setSelectionFromTop puts the first row of that section at the
								// top of the list.
								lv.setSelectionFromTop(pos, 0);
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						touchY = event.getY();
						row = (int) (touchY / height);
						if (row > -1 && row < indexStr.size()) {
							String key = indexStr.get(row);
							int pos = getPositionForSection(key);
							if (pos > -1) {
								lv.setSelectionFromTop(pos, 0);
							}
						}
						break;
					}
					return true;
				}
			});
		}

	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 根据导航栏指定返回搜索结果位置
	 * 
	 * @参数: @param section
	 * @参数: @return
	 * @返回值: int
	 * 
	 *       ===================================
	 */
	public int getPositionForSection(String section) {
		// The hot label maps to position 0, the header; any other label maps to the first row with
		// that letter plus 1 for the header. With letters [A, A, B], "B" gives 3. An empty list or
		// an unknown label gives -1.
		for (int i = 0; i < list_current.size(); i++) {
			String firstChar = list_current.get(i).get("firstname").toString();
			if (section.equals(getString(R.string.network_hot))) {
				return 0;
			} else if (firstChar.equals(section)) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 获取导航栏数据
	 * 
	 * @参数: @param list
	 * @参数: @return
	 * @返回值: ArrayList<String>
	 * 
	 *       ===================================
	 */
	public ArrayList<String> getIndexStr(ArrayList<HashMap<String, String>> list) {
		// null means no index can be built.
		if (list == null || list.size() == 0) {
			return null;
		}
		ArrayList<String> indexS = new ArrayList<String>();
		// The railway index starts with an empty label; the airport lists start with the hot
		// label.
		if(list==list_railway){
			indexS.add("");
		}else{
			// getString needs the fragment to be attached, so the literal is used otherwise.
			indexS.add(isAdded() ? getString(R.string.network_hot) : "热门");
		}
		
		for (int i = 0; i < list.size(); i++) {
			String s = list.get(i).get("firstname");
			// Only the last added label is compared, so the list must be grouped by letter: [A, A,
			// B, A] gives [hot, A, B, A].
			if (!indexS.get(indexS.size() - 1).equals(s)) {
				indexS.add(s);
			}
		}
		return indexS;
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 设置导航栏字色和背景色
	 * 
	 * @参数: @param item
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void setIndexStrColor(String item) {
		// Each child is the RelativeLayout built in getIndexView, with its label at index 0.
		for (int i = 0; i < layout_index.getChildCount(); i++) {
			TextView tv = (TextView) ((RelativeLayout) layout_index
					.getChildAt(i)).getChildAt(0);
			// The label equal to item turns red, and every other label turns grey.
			if (tv.getText().toString().equals(item)) {
				tv.setTextColor(Color.parseColor("#910000"));
				tv.setBackgroundColor(0);
			} else {
				tv.setTextColor(Color.parseColor("#999999"));
				tv.setBackgroundColor(0);
			}
		}
	}

	/**************************************** 设置导航栏 end *********************************************************/

	/**************************************** 获取机场数据start *********************************************************/
	/**
	 * ==================================
	 * 
	 * 方法功能说明: 从数据库获取机场数据
	 * 
	 * @参数: @param type
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void getDBAirport(int type) {
		try {
			// type chooses which list to load (1, 2 or 3); the handler branch with the same what
			// value handles the result.
			AsyncAirportDB asyncAirportDB = new AsyncAirportDB(getActivity(),handler, "", type);
			asyncAirportDB.execute(new URL[] {});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**************************************** 获取机场数据end *********************************************************/

	/**************************************** 数据相关处理handler start *********************************************************/
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Loading is chained: type 1 (domestic) triggers type 2, which triggers type 3. Type 2
			// starts only after the domestic list has results; an empty domestic list starts a
			// network update instead.
			if (getActivity() == null) {
				return;
			}
			if (msg.what == 1) {
				list_airport1 = (ArrayList<HashMap<String, String>>) msg.obj;
				if (list_airport1.size() > 0) {
					DataSet(lv_airport1, list_airport1, layout_header1);
					getIndexView(lv_airport1);
					getDBAirport(2);
				} else {
					// The update is given the same handler; a what of -1 then re-runs the type 1
					// load below.
					Update.updateAirport(handler);
				}
			} else if (msg.what == 2) {
				list_airport2 = (ArrayList<HashMap<String, String>>) msg.obj;
				if (list_airport2.size() > 0) {
					DataSet(lv_airport2, list_airport2, layout_header2);
				}
				// The railway load starts even when the foreign list came back empty.
				getDBAirport(3);
			} else if (msg.what == 3) {
				list_railway = (ArrayList<HashMap<String, String>>) msg.obj;
				if (list_railway.size() > 0) {
					DataSet(lv_railway, list_railway, layout_header3);
				}
			} else if (msg.what == 0) {
				// Network search results replace list_search and the search list adapter.
				list_search = (ArrayList<HashMap<String, String>>) msg.obj;
				DataSet(lv_search, list_search, null);
			}else if (msg.what == -1) {
				getDBAirport(1);
			}
		};
	};

	private void DataSet(ListView lv, ArrayList<HashMap<String, String>> list,
			LinearLayout layout_header) {
		// The single tv_no_content follows whichever list was set last.
		if (list.size() <= 0) {
			tv_no_content.setVisibility(View.VISIBLE);
		} else {
			tv_no_content.setVisibility(View.GONE);
		}
		AirportListAdapter adapter = new AirportListAdapter(getActivity(),
				list);
		// The header count check keeps repeated loads from adding the same header twice; headers
		// go in before setAdapter, which older ListView versions require.
		if (layout_header != null && lv.getHeaderViewsCount() == 0) {
			lv.addHeaderView(layout_header, null, false);
			lv.setHeaderDividersEnabled(false);
		}
		lv.setAdapter(adapter);
		lv.setSelector(R.drawable.transparent);
		adapter.notifyDataSetChanged();
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item id is used as the index into list, so picks depend on
				// getItemId returning the row's index in list rather than a position that counts
				// the header.
				int p=(int) ((Adapter) parent.getAdapter()).getItemId(position);
				if(isShare){
					Intent intent = new Intent(getActivity(), ShareLocationActivity.class);
					intent.putExtra("airportId", list.get(p).get("airportid"));
					intent.putExtra("code", list.get(p).get("airportCode"));
					intent.putExtra("codeType", "0");
					intent.putExtra("airportName", list.get(p).get("airportname"));
					startActivityForResult(intent, REQUEST_SHARE);
				}else{
					Airport airport = MyApplication.getAirport();
					airport.setAirportId(list.get(p).get("airportid"));
					airport.setAirportName(list.get(p).get("airportname"));
					airport.setAirportCode(list.get(p).get("airportCode"));
					// Stored with the same keys getHistory reads back, under the airport id.
					JSONObject object = new JSONObject();
					try {
						object.put("airportname", list.get(p).get("airportname"));
						object.put("airportCode", list.get(p).get("airportCode"));
						object.put("iatacode", list.get(p).get("iatacode"));
						saveHistory(list.get(p).get("airportid").toString(),object.toString());// 存储搜索历史
					} catch (JSONException e) {
						e.printStackTrace();
					}
					MyApplication.setAirport(airport);
					mListener.onFragmentAction(FLAG_NETWORK_INDEX, airport);
				}
				// Every pick, from any list, also closes the search panel.
				CloseSearch() ;
			}
		});
	}

	/**************************************** 数据相关处理handler end *********************************************************/

	/**************************************** 界面相关处理 start *********************************************************/
	/**
	 * ==================================
	 * 
	 * 方法功能说明: 初始化头标按钮点击事件
	 * 
	 * @参数:
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void InitTabTextView() {
		tv_airport1 = (TextView) findViewById(R.id.tv_network_airport1);
		tv_airport2 = (TextView) findViewById(R.id.tv_network_airport2);
		tv_railway = (TextView) findViewById(R.id.tv_network_railway);
		// Tab 0 is selected to match the pager's first page.
		setTab(0);
		tv_airport1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);
			}
		});
		tv_airport2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);
			}
		});
		tv_railway.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2);
			}
		});
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 初始化ViwePager相关事件
	 * 
	 * @参数:
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.viewpager_network);
		mPager.setPageMargin(Formula.dip2px(getActivity(), 5));
		mPager.setPageMarginDrawable(R.color.gray_c);

		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getActivity().getLayoutInflater();
		// One layout is inflated three times so each page has its own list and head label with the
		// same ids.
		RelativeLayout layoutairport1 = (RelativeLayout) mInflater.inflate(
				R.layout.viewpager_network_airport, null);
		RelativeLayout layoutairport2 = (RelativeLayout) mInflater.inflate(
				R.layout.viewpager_network_airport, null);
		RelativeLayout layoutrailway = (RelativeLayout) mInflater.inflate(
				R.layout.viewpager_network_airport, null);
		listViews.add(layoutairport1);
		listViews.add(layoutairport2);
		listViews.add(layoutrailway);
		lv_airport1 = (ListView) layoutairport1
				.findViewById(R.id.lv_network_airport);
		tv_airport1_lvhead = (TextView) layoutairport1
				.findViewById(R.id.tv_network_airport_lvhead);
		lv_airport2 = (ListView) layoutairport2
				.findViewById(R.id.lv_network_airport);
		tv_airport2_lvhead = (TextView) layoutairport2
				.findViewById(R.id.tv_network_airport_lvhead);
		lv_railway = (ListView) layoutrailway
				.findViewById(R.id.lv_network_airport);
		tv_railway_lvhead = (TextView) layoutrailway
				.findViewById(R.id.tv_network_airport_lvhead);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// onPageSelected is not called for the first page; page 0 gets its index from the
		// handler's type 1 branch instead.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					getIndexView(lv_airport1);
					break;
				case 1:
					getIndexView(lv_airport2);
					break;
				case 2:
					getIndexView(lv_railway);
					break;
				}
				// The index bar is rebuilt for the new page before currIndex and the tab state
				// change.
				currIndex = position;
				setTab(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 设置状态
	 * 
	 * @参数: @param i
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void setTab(int i) {
		// Exactly one tab is selected for 0 to 2; other values leave the tabs as they are.
		switch (i) {
		case 0:
			tv_airport1.setSelected(true);
			tv_airport2.setSelected(false);
			tv_railway.setSelected(false);
			break;
		case 1:
			tv_airport1.setSelected(false);
			tv_airport2.setSelected(true);
			tv_railway.setSelected(false);
			break;
		case 2:
			tv_airport1.setSelected(false);
			tv_airport2.setSelected(false);
			tv_railway.setSelected(true);
			break;
		}
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 初始化热门数据
	 * 
	 * @参数: @param layout_hot
	 * @参数: @param list
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	private void initHot(LinearLayout layout_hot,
			final ArrayList<HashMap<String, String>> list) {
		// With no hot entries the whole hot block (the parent of layout_hot) is hidden.
		if (list.size() == 0) {
			((View) layout_hot.getParent()).setVisibility(View.GONE);
		} else {
			layout_hot.removeAllViews();
			LinearLayout linerLayout = null;
			// Chips are laid out in rows within the screen width minus 40dp.
			int screenWidth = (Formula.getWidth(getActivity()) - Formula.dip2px(
					getActivity(), 40));
			int margin = Formula.dip2px(getActivity(), 10);
			int padding = Formula.dip2px(getActivity(), 15);
			int lastLeftX = 0;
			int totalLegth = 0;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			for (int i = 0; i < list.size(); i++) {
				String text = list.get(i).get("shortName");
				MyTextView textView1 = new MyTextView(getActivity());
				textView1.setTextSize(12F);
				textView1.setTag(i);

				textView1.setTextColor(Color.rgb(45, 53, 77));
				int width;
				{
					// Chip width is the measured text width plus the padding on both sides.
					width = getTxtWidthPx(text, textView1.getPaint()
							.getTextSize())
							+ padding * 2;
				}
				// lastLeftX is 0 only before the first chip, which gets a new row.
				if (lastLeftX == 0) {
					linerLayout = new LinearLayout(getActivity());
					params.setMargins(0, margin, 0, 0);
					linerLayout.setLayoutParams(params);
					linerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					linerLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout_hot.addView(linerLayout);
					lastLeftX = 0;
					totalLegth = 0;
				} else if ((screenWidth - totalLegth - width - margin) < 0) {
					linerLayout = new LinearLayout(getActivity());
					params.setMargins(0, margin, 0, 0);
					linerLayout.setLayoutParams(params);
					linerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
					linerLayout.setOrientation(LinearLayout.HORIZONTAL);
					layout_hot.addView(linerLayout);
					lastLeftX = 0;
					totalLegth = 0;
				}
				// The row check runs before this skip, so an empty name can still start a row.
				if (text == null || text.length() == 0) {
					continue;
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						width, LinearLayout.LayoutParams.WRAP_CONTENT);
				textView1.setLayoutParams(lp);
				textView1.setBackgroundResource(R.drawable.network_hotcity_bg);
				lastLeftX = width + margin;
				// The first chip in a row gets no left margin; later chips add a margin both to
				// the layout and to totalLegth.
				if (totalLegth > 0) {
					lp.setMargins(margin, 0, 0, 0);
					totalLegth += width + margin;
				} else {
					totalLegth += width;
				}
				textView1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if(isShare){
							Intent intent = new Intent(getActivity(), ShareLocationActivity.class);
							// The tag holds the entry index; the keys read here are getHot's "id",
							// "code" and "name", not the list row keys.
							intent.putExtra("airportId", list.get(Integer.valueOf(v.getTag().toString())).get("id"));
							intent.putExtra("code", list.get(Integer.valueOf(v.getTag().toString())).get("code"));
							intent.putExtra("codeType", "0");
							intent.putExtra("airportName", list.get(Integer.valueOf(v.getTag().toString())).get("name"));
							startActivityForResult(intent, REQUEST_SHARE);
						}else{
							Airport airport = MyApplication.getAirport();
							airport.setAirportId(list.get(Integer.valueOf((v.getTag().toString()))).get("id"));
							airport.setAirportName(list.get(Integer.valueOf((v.getTag().toString()))).get("name"));
							airport.setAirportCode(list.get(Integer.valueOf((v.getTag().toString()))).get("code"));
							MyApplication.setAirport(airport);
							mListener.onFragmentAction(FLAG_NETWORK_INDEX, airport);
						}
					}
				});
				textView1.setText(text);
				textView1.setTag(i);
				textView1.setGravity(Gravity.CENTER);
				linerLayout.addView(textView1);
			}
		}
	}

	/**
	 * 计算指定字符串的宽度
	 * 
	 * @param text
	 *            包裹的字符串
	 * @param textSize 字体大小
	 */
	private int getTxtWidthPx(String text, float textSize) {
		// A fresh Paint with only the text size measures with the default typeface; getTextBounds
		// gives the tight glyph box.
		Paint paint = new Paint();
		Rect rect = new Rect();
		paint.setTextSize(textSize);
		// 获取字符需要的宽高
		paint.getTextBounds(text, 0, text.length(), rect);
		int width = rect.width();
		return width;
	}

	/**
	 * ==================================
	 * 
	 * 方法功能说明: 从缓存中读取热门数据
	 * 
	 * @参数: @param flag
	 * @参数: @return
	 * @返回值: ArrayList<HashMap<String,String>>
	 * 
	 *       ===================================
	 */
	private ArrayList<HashMap<String, String>> getHot(int flag) {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		// The cache file name combines the temp directory with the language from Url.LANG.
		String hotcity_Filename = Params.sd_path_tmp + "/" + "hotairport"
				+ "_" + Url.LANG + ".tmp";
		String fileStr = FileController.readFromFile(hotcity_Filename);
		int length = fileStr.length();
		try {
			if (length > 0) {
				JSONObject jsonObject = new JSONObject(fileStr);
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// Flag 1 keeps entries whose abroad is "1", flag 2 those whose abroad is "2";
					// any other flag, such as 3, yields an empty list.
					switch (flag) {
					case 1:
						if (jsonObject2.getString("abroad").equals("1")) {
							hashMap.put("id", jsonObject2.getString("id"));
							hashMap.put("name", jsonObject2.getString("name"));
							hashMap.put("code", jsonObject2.getString("code"));
							hashMap.put("shortName",
									jsonObject2.getString("shortName"));
							list.add(hashMap);
						}
						break;
					case 2:
						if (jsonObject2.getString("abroad").equals("2")) {
							hashMap.put("id", jsonObject2.getString("id"));
							hashMap.put("name", jsonObject2.getString("name"));
							hashMap.put("code", jsonObject2.getString("code"));
							hashMap.put("shortName",
									jsonObject2.getString("shortName"));
							list.add(hashMap);
						}
						break;
					}
				}
			} else {
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	private void initHeader() {
		// A view can have only one parent, so each list gets its own header inflated from the same
		// layout.
		layout_header1 = (LinearLayout) View.inflate(getActivity(),
				R.layout.item_network_airport_header, null);
		layout_header2 = (LinearLayout) View.inflate(getActivity(),
				R.layout.item_network_airport_header, null);
		layout_header3 = (LinearLayout) View.inflate(getActivity(),
				R.layout.item_network_airport_header, null);
		LinearLayout layout_hot1 = (LinearLayout) layout_header1
				.findViewById(R.id.layout_network_hot);
		LinearLayout layout_hot2 = (LinearLayout) layout_header2
				.findViewById(R.id.layout_network_hot);
		LinearLayout layout_hot3 = (LinearLayout) layout_header3
				.findViewById(R.id.layout_network_hot);
		initHot(layout_hot1, getHot(1));
		initHot(layout_hot2, getHot(2));
		initHot(layout_hot3, getHot(3));

		// Fills the location row of each new header, if a location is known.
		setLocationView();
	}

	private void setLocationView() {
		// Without a location airport with a name, the headers keep their layout text and the
		// location row gets no click listener.
		if (MyApplication.getLocAirport() == null
				|| TextUtils.isEmpty(MyApplication.getLocAirport()
						.getAirportName())) {
			return;
		}
		TextView tv_c1 = (TextView) layout_header1
				.findViewById(R.id.tv_network_city);
		TextView tv_c2 = (TextView) layout_header2
				.findViewById(R.id.tv_network_city);
		TextView tv_c3 = (TextView) layout_header3
				.findViewById(R.id.tv_network_city);

		TextView tv_a1 = (TextView) layout_header1
				.findViewById(R.id.tv_network_airport);
		TextView tv_a2 = (TextView) layout_header2
				.findViewById(R.id.tv_network_airport);
		TextView tv_a3 = (TextView) layout_header3
				.findViewById(R.id.tv_network_airport);

		tv_a1.setText(MyApplication.getLocAirport().getAirportName());
		tv_a2.setText(MyApplication.getLocAirport().getAirportName());
		tv_a3.setText(MyApplication.getLocAirport().getAirportName());
		tv_c1.setText(MyApplication.getLocAirport().getCityName());
		tv_c2.setText(MyApplication.getLocAirport().getCityName());
		tv_c3.setText(MyApplication.getLocAirport().getCityName());

		// Clicks on the location row reach this fragment's onClick under layout_network_location.
		layout_header1.findViewById(R.id.layout_network_location)
				.setOnClickListener(this);
		layout_header2.findViewById(R.id.layout_network_location)
				.setOnClickListener(this);
		layout_header3.findViewById(R.id.layout_network_location)
				.setOnClickListener(this);
	}

	/**************************************** 界面相关处理 end *********************************************************/
	
	@Override
	public View getRootView() {
		return root;
	}

	@Override
	public void onMainAction(int flag, Object object) {
		// Flag 0 fills the location rows again; other flags are ignored.
		switch (flag) {
		case 0:
			setLocationView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * ==================================
	 * 
	 * 方法功能说明: 判断搜索框是否打开
	 * 
	 * @参数: @return
	 * @返回值: boolean
	 * 
	 *       ===================================
	 */
	public boolean getSearchState(){
		// The panel counts as open while layout_search is visible; getHistory shows it and
		// CloseSearch hides it.
		return layout_search.getVisibility()==View.VISIBLE;
	}
	
	/**
	 * ==================================
	 * 
	 * 方法功能说明: 关闭搜索框
	 * 
	 * @参数:
	 * @返回值: void
	 * 
	 *       ===================================
	 */
	public void CloseSearch(){
		// Same order as the close button: clearing the text reopens history through the watcher,
		// so the hiding must follow it.
		et_search.setText("");
		layout_search.setVisibility(View.GONE);
		layout_search_input.setVisibility(View.GONE);
		btn_close.setVisibility(View.GONE);
		InputMethodManager imm2 = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm2.isActive()) {
			imm2.hideSoftInputFromWindow(et_search.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * Written by the idle scroll listeners of all three lists.
	 */
	public int position , y;
	/**
	 * Restarts the type 1, 2, 3 load chain only when the domestic list is missing or empty.
	 */
	public void FragmentShow() {
		if (list_airport1 == null || list_airport1.size() == 0) {
			getDBAirport(1);
		}
	}
}
