/*
 * Runs the airport car booking form. The user picks pickup or drop-off, an airport, an address, a
 * service time, a car type and a flight number, and the screen prices the trip before moving on to
 * the passenger page. The airport comes from the application on start and is completed by a server
 * lookup. Each airport change goes through setAirport, which clears the address and car choices
 * and reloads either a flat car list (getCar) or an area list (getArea), depending on areaType.
 * Airport and address pickers are separate activities whose results return through
 * onActivityResult by request code, and every change to address, time or car calls getCost. The
 * next button validates the form, checks the flight with the server, then hands the booking state
 * to the passenger page and finishes this screen if that page returns OK.
 */
package com.lantavo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.timerpicker.ScreenInfo;
import com.lantavo.activity.timerpicker.WheelMain;
import com.lantavo.activity.ui.MyProgressDialog;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.Putil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipcarActivity extends BaseActivity {

	private ListView lv_car;
	/**
	 * Rows of the car list. Each map holds the server fields as strings plus a Boolean "select"
	 * flag that drives the check image, and after a load or a click exactly one row is flagged.
	 */
	private ArrayList<HashMap<String, Object>> carlist;
	private SimpleAdapter carListAdapter;
	private EditText et_flight;
	private ImageButton btn_address_start;
	private ImageButton btn_address_end;
	private CheckBox cb_contact_start;
	private CheckBox cb_contact_end;

	private MyProgressDialog myProgressDialog;
	private int type = 0; //0接机，1送机
	/**
	 * Passenger capacity of the chosen car. It is reset to 3 whenever the car choice is cleared
	 * and is passed on to the next screen.
	 */
	private int limit = 3;
	/**
	 * The value 1 puts the screen into area mode, where addresses are chosen as areas and each
	 * area carries its own car list; any other value uses the airport-wide car list.
	 */
	private int areaType = 0;
	private int areaindex = 0;
	/**
	 * Coordinates of the chosen point address. They are null until one is chosen, and getCost
	 * sends nothing while either is null.
	 */
	private String lat;
	private String lng;
	/**
	 * address and addressName describe the chosen place. An empty addressName blocks the time
	 * picker, car clicks and the next button.
	 */
	private String address = "";
	private String addressName = "";
	/**
	 * Minimum lead time in hours between now and the service time; it is replaced by the airport's
	 * timeLimit.
	 */
	private Integer limitTime = 8;

	private Airport airport;
	private String airportId;
	/**
	 * Id of the chosen car type, sent as lpId; null means no car is chosen yet.
	 */
	private String carid;
	private String airportName;
	private String cityName;
	private String serviceTime;
	private String flightnum;
	private LinearLayout layout_car;

	private TextView tv_jie;
	private TextView tv_song;
	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_servicetime;
	private TextView tv_tips;
	private WheelMain wheelMain;
	private TextView tv_cost;

	/**
	 * Last date confirmed in the time picker.
	 */
	private Date date;

	/**
	 * True when the chosen time starts between 00:00 and 05:59 or at exactly 06:00, which also
	 * shows the night tip.
	 */
	private boolean night = false;
	private String cost;
	private String basePrice;
	private String nightPrice;
	private String discount;
	private String beyondPrice;

	/**
	 * Request code for the passenger page; an OK result from it finishes this screen too.
	 */
	private final int REQUEST_PAY = 4;
	/**
	 * Display name of the chosen car type. The next button refuses to continue while it is null,
	 * and onActivityResult only re-prices an address change when it is set.
	 */
	private String carTypeDisp;

	private TextView tv_beyond;
	private LinearLayout layout_beyond;

	private ArrayList<HashMap<String, Object>> airportlist;
	private ArrayList<HashMap<String, Object>> arealist;
	/**
	 * Raw area array from getArea, each entry holding an areaName and its own carType list. It is
	 * null until that response arrives or after setAirport resets it.
	 */
	private JSONArray areaJSON;
	private int tmp_areaindex;
	private SimpleAdapter adapter_address;
	/**
	 * Saved addresses for the current city, shared between getUsualAddress, which refills it in
	 * place, and the popup adapter built on it.
	 */
	private ArrayList<HashMap<String, String>> list_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_older_vipcar);
		// A caller may preselect drop-off by passing type 1; without extras the screen opens in
		// pickup mode.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getInt("type", type);
		}
		// initView must run before setAirport or any response handler, because they all write into
		// the views it looks up.
		initView();
		airport = MyApplication.getAirport();
		// Without an airport code no lookup runs, so airportId stays null and the user must pick
		// an airport.
		if (airport.getAirportCode() != null && !"".equals(airport.getAirportCode())) {
			getAirportParam(airport.getAirportCode());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen. Before the airport lookup has set cityName, it only
		// clears the saved address list.
		getUsualAddress(cityName);
	}

	/**
	 * Looks up the airport's id, name, city, lead-time limit and areaType by code, then applies
	 * them through setAirport.
	 */
	private void getAirportParam(String code) {
		String url = "http://m.travelcard.example/VirtualCard-v4/airport/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "0");
		params.addBodyParameter("code", code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					// One map is reused across the loop, so if several entries come back, the last
					// entry's values are the ones applied.
					HashMap<String, String> hashMap = new HashMap<String, String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						hashMap.put("id", jsonObject2.getString("id"));
						hashMap.put("name", jsonObject2.getString("name"));
						hashMap.put("cityName", jsonObject2.getString("cityName"));
						hashMap.put("timeLimit", jsonObject2.getString("timeLimit"));
						hashMap.put("areaType", jsonObject2.getString("areaType"));
					}
					if (jsonArray.length() > 0) {
						setAirport(hashMap);
					} else {
						// An empty list leaves the airport fields unset and shows a toast naming
						// the airport.
						MyToast.makeText(String.format(getString(R.string.vipcar_no_service), airport.getAirportName()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Switching mode keeps the chosen airport and address and only swaps which field shows
		// which.
		case R.id.tv_vipcar_jie:
			setType(0, areaType);
			break;
		case R.id.tv_vipcar_song:
			setType(1, areaType);
			break;
		// In pickup mode the start field is the airport (request 1). In drop-off mode it is the
		// address, which needs an airport first.
		case R.id.tv_vipcar_start:
			if (type == 0) {//接机
				Intent intent = new Intent(this, VipcarAirportActivity.class);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 1);
			} else if (type == 1) {
				// With no airport yet, the airport picker opens under request 3, whose result goes
				// straight on to the address picker.
				if (airportId == null) {
					MyToast.makeText(R.string.toast_airportname_edittext);
					Intent intent = new Intent(this, VipcarAirportActivity.class);
					intent.putExtra("type", 0);
					startActivityForResult(intent, 3);
					break;
				}
				// Area mode opens the area picker and other modes open the address picker; both
				// return through request 2.
				if (areaType == 1) {
					showArea();
				} else {
					Intent intent = new Intent(this, VipcarAirportActivity.class);
					intent.putExtra("airportid", airportId);
					intent.putExtra("cityname", cityName);
					intent.putExtra("type", 2);
					intent.putExtra("startend", type);
					startActivityForResult(intent, 2);
				}
			}
			break;
		case R.id.btn_vipcar_address_start:
			//常用地址
			showUsualAddress();
			break;
		// The end field mirrors the start field with the roles swapped: address in pickup mode,
		// airport in drop-off mode.
		case R.id.tv_vipcar_end:
			if (type == 0) {//接机
				if (airportId == null) {
					MyToast.makeText(R.string.toast_airportname_edittext);
					break;
				}
				if (areaType == 1) {
					showArea();
				} else {
					Intent intent = new Intent(this, VipcarAirportActivity.class);
					intent.putExtra("airportid", airportId);
					intent.putExtra("cityname", cityName);
					intent.putExtra("type", 2);
					intent.putExtra("startend", type);
					startActivityForResult(intent, 2);
				}
			} else if (type == 1) {
				Intent intent = new Intent(this, VipcarAirportActivity.class);
				intent.putExtra("type", 0);
				startActivityForResult(intent, 1);
			}
			break;
		case R.id.btn_vipcar_address_end:
			//常用地址
			showUsualAddress();
			break;
		// A time is only offered after an address is set, because confirming a time triggers
		// pricing.
		case R.id.tv_vipcar_date:
			if (addressName == null || addressName.length() == 0) {
				MyToast.makeText(R.string.toast_address_edittext);
			} else {
				showTimeView();
			}
			break;
		case R.id.btn_service_vipcar_next://点击下一步按钮，发送到服务器

			// saveAddress follows the checkbox beside the address field, which is the end field
			// for pickup and the start field for drop-off.
			boolean saveAddress = false;
			if (type == 0) {//接机
				airportName = tv_start.getText().toString();
				if (cb_contact_end.isChecked()) {
					saveAddress = true;
				}
			} else if (type == 1) {//送机
				airportName = tv_end.getText().toString();
				if (cb_contact_start.isChecked()) {
					saveAddress = true;
				}
			}
			// serviceTime is overwritten here with the shown text, which lacks the seconds the
			// picker added, so checkFlight appends them again.
			serviceTime = tv_servicetime.getText().toString();
			flightnum = et_flight.getText().toString();

			// Checks run in form order. The first failure shows its toast and stops, so only a
			// fully filled form reaches checkFlight.
			if (airportId == null || airportId.length() == 0) {
				MyToast.makeText(R.string.toast_airportname_edittext);
				break;
			}
			if (addressName == null || addressName.length() == 0) {
				MyToast.makeText(R.string.toast_address_edittext);
				break;
			}
			if (serviceTime.length() == 0) {
				MyToast.makeText(R.string.toast_date_edittext);
				break;
			}
			if (carTypeDisp == null) {
				MyToast.makeText(R.string.toast_cartype);
				break;
			}
			if (flightnum.length() == 0) {
				MyToast.makeText(R.string.toast_flightnumber_edittext);
				break;
			}
			checkFlight(saveAddress);
			break;

		default:
			break;
		}
	}

	private void setAirport(HashMap<String, String> hashMap) {
		// Applies an airport map (id, name, cityName, timeLimit, areaType) from the lookup or the
		// picker, and clears every choice that depended on the previous airport.
		airportName = hashMap.get("name");
		airportId = hashMap.get("id");
		cityName = hashMap.get("cityName");
		limitTime = Integer.valueOf(hashMap.get("timeLimit"));
		areaType = Integer.valueOf(hashMap.get("areaType"));

		if (type == 0) {
			//更新机场信息
			tv_start.setText(airportName);
			tv_end.setText("");
		} else if (type == 1) {
			tv_start.setText("");
			tv_end.setText(airportName);
		}
		// 清空数据

		tv_cost.setText("0");
		// The old address is cleared before setType so the fields redraw empty. Because lat
		// becomes null, getCost stays idle until a new address is picked.
		areaindex = 0;
		address = "";
		addressName = "";
		lat = null;
		lng = null;
		areaJSON = null;
		setType(type, areaType);
		// Saved addresses are reloaded for the new city.
		getUsualAddress(cityName);
		// Flat mode loads cars for the whole airport now. Area mode loads areas and keeps the car
		// list hidden and empty until an area is chosen, which then fills it through showCar2.
		if (areaType != 1) {
			getCar();
		} else {
			getArea();
			layout_car.setVisibility(View.GONE);
			if (carlist != null) {
				carlist.clear();
			} else {
				carlist = new ArrayList<HashMap<String, Object>>();
			}
			if (carListAdapter != null)
				carListAdapter.notifyDataSetChanged();
			tv_cost.setText("0");
			carTypeDisp = null;
			carid = null;
			limit = 3;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {//选择机场
			// Request 1 returns the chosen airport as a serializable map with the same keys as the
			// lookup.
			@SuppressWarnings("unchecked") HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("airport");
			setAirport(hashMap);
		} else if (requestCode == 2 && resultCode == RESULT_OK) {//选择地址
			@SuppressWarnings("unchecked") HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("address");
			// An area pick carries its JSON in areaObject. showCar2 rebuilds the car list from it,
			// then the lat and lng from the same result replace the empty values showCar2 wrote.
			if (hashMap.containsKey("areaObject")) {
				try {
					showCar2(new JSONObject(hashMap.get("areaObject")));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (hashMap.containsKey("address")) {
				address = hashMap.get("address");
			} else {
				address = "";
			}
			addressName = hashMap.get("name");
			lat = hashMap.get("lat");
			lng = hashMap.get("lng");
			// An entry without coordinates is shown as name-address; for example, name A and
			// address B gives "A-B". An entry with coordinates shows only the name.
			if (type == 0) {
				tv_end.setText(TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressName) ? addressName + "-" + address : addressName);
			} else if (type == 1) {
				tv_start.setText(TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressName) ? addressName + "-" + address : addressName);
			}
			// Re-pricing only happens when a car is already chosen; getCost itself also returns
			// early without coordinates.
			if (carTypeDisp != null) {
				getCost();
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {//选择机场后继续选择地址
			// Request 3 applies the airport first so that airportId, cityName and areaType are
			// current. It then opens the address picker (type 2) or area picker (type 3) under
			// request 2.
			@SuppressWarnings("unchecked") HashMap<String, String> hashMap = (HashMap<String, String>) data.getSerializableExtra("airport");
			setAirport(hashMap);
			Intent intent = new Intent(this, VipcarAirportActivity.class);
			intent.putExtra("airportid", airportId);
			intent.putExtra("cityname", cityName);
			intent.putExtra("startend", type);
			if (areaType == 1) {
				intent.putExtra("type", 3);
			} else {
				intent.putExtra("type", 2);
			}
			startActivityForResult(intent, 2);
		}
		// Checked separately, so the passenger page result is handled whatever branch ran above.
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			finish();
		}
	}

	private void initView() {
		findViewById(R.id.btn_service_vipcar_next, true);
		layout_car = (LinearLayout) findViewById(R.id.layout_vipcar_choose_car);
		// The car section stays hidden until a car list with at least one entry is loaded.
		layout_car.setVisibility(View.GONE);

		lv_car = (ListView) findViewById(R.id.lv_service_vipcar);
		tv_start = (TextView) findViewById(R.id.tv_vipcar_start, true);
		tv_end = (TextView) findViewById(R.id.tv_vipcar_end, true);

		tv_jie = (TextView) findViewById(R.id.tv_vipcar_jie, true);
		tv_jie.setSelected(true);
		tv_song = (TextView) findViewById(R.id.tv_vipcar_song, true);
		tv_song.setSelected(false);

		tv_servicetime = (TextView) findViewById(R.id.tv_vipcar_date, true);
		et_flight = (EditText) findViewById(R.id.et_vipcar_flight_number);

		tv_tips = (TextView) findViewById(R.id.tv_vipcar_tips);
		tv_cost = (TextView) findViewById(R.id.tv_vipcar_cost);
		tv_beyond = (TextView) findViewById(R.id.tv_vipcar_beyond_price);
		layout_beyond = (LinearLayout) findViewById(R.id.layout_vipcar_beyond);

		btn_address_start = (ImageButton) findViewById(R.id.btn_vipcar_address_start, true);
		btn_address_end = (ImageButton) findViewById(R.id.btn_vipcar_address_end, true);
		cb_contact_start = (CheckBox) findViewById(R.id.cb_vipcar_save_start);
		cb_contact_end = (CheckBox) findViewById(R.id.cb_vipcar_save_end);

		// areaType is still 0 here, so the first draw always uses the flat layout.
		setType(type, areaType);

		lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A car can only be picked after an address and a time, because the pick
				// immediately asks for a price.
				if (addressName == null || addressName.length() == 0) {
					MyToast.makeText(R.string.toast_address_edittext);
					return;
				}
				if (serviceTime == null) {
					MyToast.makeText(R.string.toast_date_edittext);
					return;
				}
				// Exactly one row ends up flagged; for example, clicking position 2 of 3 sets
				// select to false, false, true, and notifyDataSetChanged redraws the check images.
				for (int i = 0; i < carlist.size(); i++) {
					if (position == i) {
						carlist.get(i).put("select", true);
					} else {
						carlist.get(i).put("select", false);
					}
				}
				carListAdapter.notifyDataSetChanged();
				carTypeDisp = carlist.get(position).get("carTypeDisp").toString();
				carid = carlist.get(position).get("id").toString();
				// limit is stored as a string in the row and parsed back to an int here.
				limit = Integer.valueOf(carlist.get(position).get("limit").toString());
				basePrice = carlist.get(position).get("initPrice").toString();
				getCost();
			}
		});
	}

	private void setType(int type2, int areaType2) {// 0接机，1送机
		// Sets the mode and swaps hints, field contents, and the saved-address button and checkbox
		// between the two fields. The address side always gets the button and checkbox.
		if (type2 == 1) {// 送机
			type = 1;
			tv_jie.setSelected(false);
			tv_song.setSelected(true);
			tv_start.setHint(R.string.service_vipcar_start);
			tv_end.setHint(R.string.service_airport);
			//如果是已选择的执行以下操作
			tv_end.setText(airportName);
			// Same display rule as onActivityResult: an address without coordinates shows as
			// name-address.
			tv_start.setText(TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressName) ? addressName + "-" + address : addressName);
			btn_address_start.setVisibility(View.VISIBLE);
			cb_contact_start.setVisibility(View.VISIBLE);
			btn_address_end.setVisibility(View.GONE);
			cb_contact_end.setVisibility(View.GONE);
		} else {
			type = 0;
			tv_jie.setSelected(true);
			tv_song.setSelected(false);
			tv_start.setHint(R.string.service_airport);
			tv_end.setHint(R.string.service_vipcar_end);
			tv_start.setText(airportName);
			tv_end.setText(TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressName) ? addressName + "-" + address : addressName);
			btn_address_start.setVisibility(View.GONE);
			cb_contact_start.setVisibility(View.GONE);
			btn_address_end.setVisibility(View.VISIBLE);
			cb_contact_end.setVisibility(View.VISIBLE);
		}
	}

	private void showTimeView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View timepickerview = inflater.inflate(R.layout.layout_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		// An already chosen time reopens in the wheels; otherwise the wheels start at today 12:00.
		if (!TextUtils.isEmpty(serviceTime)) {
			Date date = Putil.toDate(serviceTime);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date.getTime());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hour, minute);
		} else {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			wheelMain.initDateTimePicker(year, month, day, 12, 0);
		}
		new AlertDialog.Builder(this).setTitle(getString(R.string.vipcar_choosetime)).setView(timepickerview).setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The date is checked against limitTime before anything is stored, so a rejected
				// time leaves the previous serviceTime and display unchanged.
				date = wheelMain.getDate();
				if (compareTime(date, limitTime)) {
					// Seconds are appended for the server format, while the field shows the time
					// without them.
					serviceTime = wheelMain.getTime() + ":00";
					tv_servicetime.setText(wheelMain.getTime());
					// Night covers any start hour from 00 to 05 plus exactly 06:00; for example,
					// 05:30 and 06:00 are night, 06:01 is not. getCost runs in both branches.
					if (serviceTime.contains(" 00:") || serviceTime.contains(" 01:") || serviceTime.contains(" 02:") || serviceTime.contains(" 03:") || serviceTime.contains(" 04:") || serviceTime.contains(" 05:") || serviceTime.contains(" 06:00")) {
						tv_tips.setVisibility(View.VISIBLE);
						night = true;
						getCost();
					} else {
						tv_tips.setVisibility(View.GONE);
						night = false;
						getCost();
					}
				} else {
					// The toast states the required lead time in hours.
					String tip = String.format(getString(R.string.vipcar_limit_tip), limitTime + "");
					MyToast.makeText(tip, Toast.LENGTH_LONG);
				}
			}
		}).setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}

	private boolean compareTime(Date date, int limit) {
		Date current = new Date();
		// Returns true only when the date is strictly more than limit hours after now. With limit
		// 8, the gap must exceed 8 × 3,600,000 = 28,800,000 ms.
		long time = limit * 60 * 60 * 1000;
		return (date.getTime() - current.getTime()) > time;
	}

	private void getCar() {
		// Clears the old list, selection and price before the request, so nothing from the
		// previous airport can be priced while it loads.
		layout_car.setVisibility(View.GONE);
		if (carlist != null) {
			carlist.clear();
		} else {
			carlist = new ArrayList<HashMap<String, Object>>();
		}
		if (carListAdapter != null)
			carListAdapter.notifyDataSetChanged();
		myProgressDialog = new MyProgressDialog(this, null);
		myProgressDialog.showDialog();
		tv_cost.setText("0");
		carTypeDisp = null;
		carid = null;
		limit = 3;

		String url = "http://m.travelcard.example/VirtualCard-v4/limousine/carTypeList"; // 向服务器请求车型列表
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportId);
		MyHttpClient.post(url, params, new HttpCallBack(false) { // 服务器请求成功后解析JSON,添加到HashMap里面，然后填充列表

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONArray jsonArray = jsonObject.getJSONArray("carTypeList");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("id", jsonObject2.getString("id")); // 车id
						hashMap.put("carType", jsonObject2.getString("carType")); // 车型
						hashMap.put("carTypeDisp", jsonObject2.getString("carTypeDisp"));
						hashMap.put("limit", jsonObject2.getString("limit")); // 乘坐车辆的人数
						hashMap.put("initPrice", jsonObject2.getString("initPrice")); // 初始价格
						hashMap.put("km", jsonObject2.getString("km")); // 公里数
						hashMap.put("kmPrice", jsonObject2.getString("kmPrice")); // 每公里需要多少钱
						hashMap.put("carModel", jsonObject2.getString("carModel")); // 车的名称
						// The first car is preselected, and its id, display name, limit and
						// initial price become the current choice.
						if (i == 0) {
							hashMap.put("select", true); //车辆选择状态
							carTypeDisp = jsonObject2.getString("carTypeDisp");
							carid = jsonObject2.getString("id");
							limit = jsonObject2.getInt("limit");
							basePrice = jsonObject2.getString("initPrice");
						} else {
							hashMap.put("select", false); //车辆选择状态
						}
						carlist.add(hashMap);
					}
					if (jsonArray.length() > 0) {
						layout_car.setVisibility(View.VISIBLE);
					}
					// A new adapter is made on each load and set on lv_car; the item click
					// listener reads the same carlist field.
					carListAdapter = new SimpleAdapter
							(VipcarActivity.this, carlist, R.layout.item_vipcar_car_list,
									new String[]{"select", "carType", "carTypeDisp", "limit", "initPrice", "km", "kmPrice", "carModel"},
									new int[]{R.id.iv_vipcar_select, R.id.iv_car, R.id.tv_vipcar_cartype, R.id.tv_vipcar_limit, R.id.tv_vipcar_price, R.id.tv_vipcar_kilometre, R.id.tv_vipcar_kmprice, R.id.tv_vipcar_carmodel});
					lv_car.setAdapter(carListAdapter);
					carListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

						@Override
						public boolean setViewValue(View view, Object data,
													String textRepresentation) {
							// Every ImageView is handled here and returns true, so default binding
							// is skipped. The carType string, parsed as an int, picks one of three
							// car pictures, and other numbers leave the image as is. The select
							// Boolean picks the check or uncheck image, and text views return
							// false to get default text binding.
							if (view instanceof ImageView) {
								if (data instanceof String) {
									int select = Integer.valueOf(data.toString());//车型图片
									switch (select) {
									case 1:
										((ImageView) view).setImageResource(R.drawable.service_vipcar1);
										break;
									case 2:
										((ImageView) view).setImageResource(R.drawable.service_vipcar2);
										break;
									case 3:
										((ImageView) view).setImageResource(R.drawable.service_vipcar3);
										break;

									default:
										break;
									}
								} else if (data instanceof Boolean) {//车型选择状态
									Boolean select = (Boolean) data;
									if (!select) {
										((ImageView) view).setImageResource(R.drawable.vipcar_uncheck);
									} else {
										((ImageView) view).setImageResource(R.drawable.vipcar_check);
									}
								}
								return true;
							}
							return false;
						}
					});
					carListAdapter.notifyDataSetChanged();
					myProgressDialog.dismissDialog();
				} catch (JSONException e) {
					e.printStackTrace();
					myProgressDialog.dismissDialog();
				}
			}

			// The progress dialog is dismissed on success, on bad JSON and on HTTP failure alike.
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				myProgressDialog.dismissDialog();
			}
		});

	}

	private void getArea() {// 获取区域

		// Clears the car list and choice the same way getCar does; the list is only filled later
		// from the chosen area.
		if (carlist != null) {
			carlist.clear();
			layout_car.setVisibility(View.GONE);
		} else {
			carlist = new ArrayList<HashMap<String, Object>>();
		}
		if (carListAdapter != null) {
			carListAdapter.notifyDataSetChanged();
		}
		tv_cost.setText("0");
		carTypeDisp = null;
		carid = null;
		limit = 3;

		String url = "http://m.travelcard.example/VirtualCard-v4/limousine/carTypeList";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportId);
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					// Here carTypeList is a list of areas, each with an areaName and its own
					// carType array. areaJSON keeps it so the popup can match saved addresses by
					// name.
					areaJSON = jsonObject.getJSONArray("carTypeList");
					// arealist is rebuilt from the same data on each response.
					arealist = new ArrayList<HashMap<String, Object>>();
					for (int i = 0; i < areaJSON.length(); i++) {
						JSONObject jsonObject2 = areaJSON.getJSONObject(i);
						HashMap<String, Object> hashMap = new HashMap<String, Object>();
						hashMap.put("areaName", jsonObject2.getString("areaName"));
						hashMap.put("carList", jsonObject2.getJSONArray("carType"));
						arealist.add(hashMap);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取费用
	 */
	private void getCost() {
		// Nothing is sent until airport, car, coordinates and time are all known, so callers can
		// invoke it after changing any one of them. Empty strings are not null and pass this
		// check.
		if (airportId == null || carid == null || lat == null || lng == null || serviceTime == null) {
			return;
		}
		String url = "http://m.travelcard.example/VirtualCard-v4/limousine/cost";
		myProgressDialog = new MyProgressDialog(this, null);
		myProgressDialog.showDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportId);
		params.addBodyParameter("lpId", carid);
		// type tells the server pickup (0) or drop-off (1).
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("serviceDate", serviceTime);
		MyHttpClient.post(url, params, new HttpCallBack(false) {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				myProgressDialog.dismissDialog();
				try {
					cost = jsonObject.getString("price"); // 获取价格
					tv_cost.setText(cost);
					String beyond;
					// Optional response fields default to "0" when absent, and discount defaults
					// to an empty string; all of them are kept for the passenger page.
					if (jsonObject.has("beyongPrice")) {
						beyond = jsonObject.getString("beyongPrice"); //获取beyong价格
					} else {
						beyond = "0";
					}
					if (jsonObject.has("beyongKmPrice")) {
						beyondPrice = jsonObject.getString("beyongKmPrice"); //获取beyong价格
					} else {
						beyondPrice = "0";
					}
					if (jsonObject.has("basePrice")) {
						basePrice = jsonObject.getString("basePrice"); //初始价格
					} else {
						basePrice = "0";
					}
					if (jsonObject.has("nightPrice")) {
						nightPrice = jsonObject.getString("nightPrice"); // 夜间价格
					} else {
						nightPrice = "0";
					}
					if (jsonObject.has("discount")) {
						discount = jsonObject.getString("discount"); // 折扣
					} else {
						discount = "";
					}
					// When the excess price is not "0", its per-km price is written into
					// tv_beyond; layout_beyond is hidden in both branches.
					if (!beyond.equals("0")) {
						tv_beyond.setText(jsonObject.getString("beyongKmPrice")); //超出车型限制的里程，每公里的价格
						layout_beyond.setVisibility(View.GONE);
					} else {// 没超限
						layout_beyond.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					myProgressDialog.dismissDialog();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				myProgressDialog.dismissDialog();
			}
		});
	}

	private void getUsualAddress(final String city) {
		// The list is cleared in place rather than replaced, so an open popup adapter built on it
		// stays attached.
		if (list_address == null) {
			list_address = new ArrayList<HashMap<String, String>>();
		} else {
			list_address.clear();
		}
		// Logged-out users and an unknown city get an empty list and no request.
		if (!MyApplication.isLogin() || TextUtils.isEmpty(city)) {
			return;
		}
		String url = "http://m.travelcard.example/VirtualCard-v4/userFriend/addressList";
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityName", city);
		MyHttpClient.post(url, true, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// 只处理当前城市的结果
				if (city.equals(cityName)) {
					try {
						// Each saved entry maps address to name and addressDetail to address and
						// keeps lat and lng as strings. An empty lat later sends the entry down
						// the area path in the popup.
						JSONArray jsonArray = jsonObject.getJSONArray("list");
						for (int i = 0; i < jsonArray.length(); i++) {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("name", jsonArray.getJSONObject(i).getString("address"));
							hashMap.put("address", jsonArray.getJSONObject(i).getString("addressDetail"));
							hashMap.put("lat", jsonArray.getJSONObject(i).getString("lat"));
							hashMap.put("lng", jsonArray.getJSONObject(i).getString("lng"));
							list_address.add(hashMap);
						}
						if (adapter_address != null)
							adapter_address.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void showArea() {
		// 跳转到选择区域界面
		final Intent intent = new Intent(this, VipcarAirportActivity.class);
		// Opens the picker in area mode (type 3) under request 2, the same result path as point
		// addresses.
		intent.putExtra("airportid", airportId);
		intent.putExtra("cityname", cityName);
		intent.putExtra("type", 3);
		intent.putExtra("startend", type);
		startActivityForResult(intent, 2);
	}

	private void showCar2(JSONObject jsonObject) {
		// Rebuilds the car list from one area's carType array and preselects the first car, like
		// getCar but without a request. lat and lng become empty strings, not null.
		carid = null;
		limit = 3;
		carTypeDisp = null;
		carlist = new ArrayList<HashMap<String, Object>>();
		tv_cost.setText("");
		lat = "";
		lng = "";
		if (carListAdapter != null) {
			carListAdapter.notifyDataSetChanged();
		}
		try {
			JSONArray array = jsonObject.getJSONArray("carType");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.getJSONObject(i);
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("id", jsonObject2.getString("id"));
				hashMap.put("carType", jsonObject2.getString("carType"));
				hashMap.put("carTypeDisp", jsonObject2.getString("carTypeDisp"));
				hashMap.put("limit", jsonObject2.getString("limit"));
				hashMap.put("initPrice", jsonObject2.getString("initPrice"));
				hashMap.put("km", jsonObject2.getString("km"));
				hashMap.put("kmPrice", jsonObject2.getString("kmPrice"));
				hashMap.put("carModel", jsonObject2.getString("carModel"));
				if (i == 0) {
					hashMap.put("select", true);
					carTypeDisp = jsonObject2.getString("carTypeDisp");
					carid = jsonObject2.getString("id");
					limit = jsonObject2.getInt("limit");
					basePrice = jsonObject2.getString("initPrice");
				} else {
					hashMap.put("select", false);
				}
				carlist.add(hashMap);
			}
			if (array.length() > 0) {
				layout_car.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Area cars use a different row layout with no km or kmPrice columns.
		carListAdapter = new SimpleAdapter
				(VipcarActivity.this, carlist, R.layout.item_vipcar_car_list2,
						new String[]{"select", "carType", "carTypeDisp", "limit", "initPrice", "carModel"},
						new int[]{R.id.iv_vipcar_select, R.id.iv_car, R.id.tv_vipcar_cartype, R.id.tv_vipcar_limit, R.id.tv_vipcar_price, R.id.tv_vipcar_carmodel});
		lv_car.setAdapter(carListAdapter);
		carListAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
										String textRepresentation) {
				if (view instanceof ImageView) {
					if (data instanceof String) {
						int select = Integer.valueOf(data.toString());//车型图片
						switch (select) {
						case 1:
							((ImageView) view).setImageResource(R.drawable.service_vipcar1);
							break;
						case 2:
							((ImageView) view).setImageResource(R.drawable.service_vipcar2);
							break;
						case 3:
							((ImageView) view).setImageResource(R.drawable.service_vipcar3);
							break;

						default:
							break;
						}
					} else if (data instanceof Boolean) {//车型选择状态
						Boolean select = (Boolean) data;
						if (!select) {
							((ImageView) view).setImageResource(R.drawable.vipcar_uncheck);
						} else {
							((ImageView) view).setImageResource(R.drawable.vipcar_check);
						}
					}
					return true;
				}
				return false;
			}
		});
		carListAdapter.notifyDataSetChanged();
	}

	private void showUsualAddress() {
		// In area mode a saved address can only be resolved against the area list, so the popup
		// waits until getArea has answered.
		if (areaType == 1 && areaJSON == null) {
			MyToast.makeText("正在加载区域信息，请稍后获取常用地址");
			return;
		}
		if (list_address != null) {
			adapter_address = new SimpleAdapter(VipcarActivity.this, list_address, R.layout.item_vipcar_address_history, new String[]{"name", "address"}, new int[]{R.id.tv_name, R.id.tv_address});
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_vipcar_usual_address, null);
			ListView lv_address = (ListView) layout.findViewById(R.id.lv_usual_address);
			// The list takes half the screen height minus 50dp.
			lv_address.getLayoutParams().height = Formula.getHeight(VipcarActivity.this) / 2 - Formula.dip2px(VipcarActivity.this, 50);
			lv_address.setAdapter(adapter_address);
			final PopupWindow pw = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			pw.setAnimationStyle(R.style.popwindow_bottom_anim);
			ColorDrawable cd = new ColorDrawable(0x000000);
			pw.setBackgroundDrawable(cd);

			// The window is dimmed to 40% while the popup is up and restored to full opacity on
			// dismiss.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);

			pw.showAtLocation((View) findViewById(R.id.layout_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			pw.setFocusable(true);
			pw.setTouchable(true);
			pw.setOutsideTouchable(true);
			pw.update();
			pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
			});
			lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// A saved entry with coordinates is a point address and is priced right away;
					// an empty lat means an area entry.
					if (list_address.get(position).get("lat").length() > 0) {
						lat = list_address.get(position).get("lat");
						lng = list_address.get(position).get("lng");
						if (type == 0) {
							tv_end.setText(list_address.get(position).get("name"));
						} else if (type == 1) {
							tv_start.setText(list_address.get(position).get("name"));
						}
						addressName = list_address.get(position).get("name");
						address = list_address.get(position).get("address");
						getCost();
					} else {// 是区域，进行区域计算
						if (areaJSON != null) {

							// The entry's name is matched against each areaName. The first match
							// fills the field as name-address and loads that area's cars; with no
							// match, the address is reported as no longer valid.
							for (int i = 0; i < areaJSON.length(); i++) {
								try {
									if (list_address.get(position).get("name").equals(areaJSON.getJSONObject(i).getString("areaName"))) {
										if (type == 0) {
											tv_end.setText(list_address.get(position).get("name") + "-" + list_address.get(position).get("address"));
										} else if (type == 1) {
											tv_start.setText(list_address.get(position).get("name") + "-" + list_address.get(position).get("address"));
										}
										addressName = list_address.get(position).get("name");
										address = list_address.get(position).get("address");
										showCar2(areaJSON.getJSONObject(i));
										pw.dismiss();
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							MyToast.makeText("该地址已经失效");
							pw.dismiss();
						} else {
							//跳转到选择区域界面
							Intent intent = new Intent(VipcarActivity.this, VipcarAirportActivity.class);
							intent.putExtra("address", list_address.get(position).get("address"));
							intent.putExtra("type", 2);
							intent.putExtra("airportid", airportId);
							startActivityForResult(intent, 2);

						}

					}
					// Point addresses and the picker path end here with the popup closed.
					pw.dismiss();
				}
			});
		}
	}

	private void checkFlight(final boolean saveAddress) {
		String url = "http://m.travelcard.example/VirtualCard-v4/public/checkFlight";

		RequestParams params = new RequestParams();
		Log.i("aaaaaaaa", cityName + " " + type + " " + areaType + " " + flightnum + serviceTime);
		params.addBodyParameter("cityName", cityName);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("areaType", areaType + "");
		params.addBodyParameter("flight", flightnum);
		// The seconds suffix is added because the next button reset serviceTime to the displayed
		// text.
		params.addBodyParameter("serviceDate", serviceTime + ":00");
		MyHttpClient.post(url, false, params, new HttpCallBack(true) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// Only a successful check moves on; failure handling is left to HttpCallBack.
				nextActivity(saveAddress);
			}
		});
	}

	/**
	 * 跳转下个页面
	 */
	private void nextActivity(boolean saveAddress) {
		// Hands the whole booking, including the last price fields from getCost, to the passenger
		// page. cost and the night, excess and discount values stay null if no price response ever
		// arrived.
		Intent intent = new Intent(this, VipcarPassengerActivity.class);
		intent.putExtra("airportId", airportId);
		intent.putExtra("airportName", airportName);
		intent.putExtra("cityName", cityName);
		intent.putExtra("lpId", carid);
		intent.putExtra("type", type);
		intent.putExtra("serviceDate", serviceTime);
		intent.putExtra("lat", lat);
		intent.putExtra("lng", lng);
		intent.putExtra("flightNumber", flightnum);
		intent.putExtra("address", address);
		intent.putExtra("addressName", addressName);
		intent.putExtra("saveAddress", saveAddress);
		intent.putExtra("limit", limit);
		intent.putExtra("cost", cost);
		intent.putExtra("carTypeDisp", carTypeDisp);
		intent.putExtra("night", night);
		intent.putExtra("basePrice", basePrice);
		intent.putExtra("beyondPrice", beyondPrice);
		intent.putExtra("nightPrice", nightPrice);
		intent.putExtra("discount", discount);
		// Started for result under REQUEST_PAY, so an OK return closes this screen as well.
		startActivityForResult(intent, REQUEST_PAY);
	}


}
