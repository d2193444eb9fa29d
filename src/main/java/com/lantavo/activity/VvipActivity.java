/*
 * Collects a VVIP booking step by step and, after a remote flight check, hands it to
 * VvipInfoActivity for confirmation. Child screens return their choices through onActivityResult.
 * The airport comes first, or is looked up at startup from the application's current airport. The
 * service type comes next and brings a price, an hour limit and type/area codes. The date comes
 * last, from a wheel picker, and must lie more than limit hours ahead. Every choice collects in
 * the shared vvipInfo object. The click handler makes the user follow the order airport, type,
 * date, and a RESULT_OK from the confirmation screen closes this one.
 */
package com.lantavo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lantavo.activity.entity.Airport;
import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.entity.VvipInfo;
import com.lantavo.activity.timerpicker.ScreenInfo;
import com.lantavo.activity.timerpicker.WheelMain;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.ContactUtil;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.Putil;
import com.lidroid.xutils.http.RequestParams;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vvip 预约
 * 
 */
public class VvipActivity extends BaseActivity {

	/**
	 * Views fetched with the extra true flag are exactly the ones whose ids onClick handles.
	 */
	private TextView tv_airport, tv_type, tv_date, tv_number;

	private EditText et_flight, et_name, et_phone, et_note;

	private CheckBox cb_save_contact;

	/**
	 * Head count, kept within 1..15 by the add/sub buttons and copied into vvipInfo as a string
	 * each time it changes.
	 */
	private int personNum = 1;

	/**
	 * Request codes let onActivityResult tell which child screen answered; REQUEST_PAY is used
	 * when opening VvipInfoActivity, so its RESULT_OK finishes this screen.
	 */
	private final int REQUEST_PAY = 1;
	private final int REQUEST_PHONEBOOK = 2;
	private final int REQUEST_CONTACT = 3;
	private final int REQUEST_SERVICETYPE = 4;
	private final int REQUEST_AIRPORT = 5;

	/**
	 * Holds every choice and typed field; it is the object passed on as the "vvipInfo" extra once
	 * the flight check succeeds.
	 */
	private VvipInfo vvipInfo = new VvipInfo();

	private WheelMain wheelMain;
	private Date date;
	private Airport airport;
	private String cityName;

	private String price;
	/**
	 * Minimum lead time in hours, taken from the chosen service type and used by compareTime and
	 * the rejection tip; the date picker is blocked until a type sets it.
	 */
	private int limit;

	/**
	 * Filled from the service-type result; type and areaType are later sent with cityName in the
	 * flight check.
	 */
	private String otherprice, otherpriceStr, othernote, type, areaType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vvip);
		tv_airport = (TextView) findViewById(R.id.tv_vvip_airport, true);
		tv_type = (TextView) findViewById(R.id.tv_vvip_type, true);
		tv_date = (TextView) findViewById(R.id.tv_vvip_date, true);
		et_flight = (EditText) findViewById(R.id.et_vvip_flight, true);
		et_name = (EditText) findViewById(R.id.et_vvip_name);
		et_phone = (EditText) findViewById(R.id.et_vvip_phone);
		et_note = (EditText) findViewById(R.id.et_vvip_note);
		tv_number = (TextView) findViewById(R.id.tv_vvip_number);
		cb_save_contact = (CheckBox) findViewById(R.id.cb_vvip_contact_save);
		findViewById(R.id.btn_vvip_contact, true);
		findViewById(R.id.tv_vvip_info_submit, true);
		findViewById(R.id.btn_vvip_add, true);
		findViewById(R.id.btn_vvip_sub, true);

		// An airport is preselected only when the application's airport has a non-empty code;
		// otherwise the user must pick one.
		airport = MyApplication.getAirport();
		if (airport.getAirportCode() != null
				&& !"".equals(airport.getAirportCode())) {
			getAirportParam(airport.getAirportCode());
		}
	}

	/**
	 * Asks the server for airport details by code (type "1"). Each list entry is written into the
	 * same map, so with several entries the last one's values are kept. A non-empty list selects
	 * that airport, and an empty list shows the no-service toast. A JSON error is only printed and
	 * leaves the selection unchanged.
	 */
	private void getAirportParam(String code) {
		String url = "http://m.booking-service.example/VirtualCard-v4/airport/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "1");
		params.addBodyParameter("code", code);
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			public void onSuccess(JSONObject response) {
				try {
					JSONArray list = response.getJSONArray("list");
					// This local map hides the airport field, which is why the toast below reaches
					// the field through VvipActivity.this.
					HashMap<String, String> airport = new HashMap<String, String>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.getJSONObject(i);
						airport.put("id", obj.getString("id"));
						airport.put("name", obj.getString("name"));
						airport.put("cityName", obj.getString("cityName"));
						airport.put("timeLimit", obj.getString("timeLimit"));
						airport.put("areaType", obj.getString("areaType"));
					}
					if (list.length() > 0) {
						setAirport(airport);
					} else {
						MyToast.makeText(String.format(
								getString(R.string.vvip_no_service),
								VvipActivity.this.airport.getAirportName()));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_vvip_airport:// 选择机场
			Intent intent = new Intent(VvipActivity.this,
					VipcarAirportActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUEST_AIRPORT);
			break;
		case R.id.tv_vvip_type:// 选择预约类型
			// Service types are listed per airport, so an airport id must exist first.
			if (vvipInfo.getAirportId() == null) {
				MyToast.makeText(R.string.toast_airportname_edittext);
				return;
			}
			intent = new Intent(VvipActivity.this, VvipTypeActivity.class);
			intent.putExtra("airportid", vvipInfo.getAirportId());
			startActivityForResult(intent, REQUEST_SERVICETYPE);
			break;
		case R.id.tv_vvip_date:// 选择预约时间
			// The date check needs the hour limit that only a service type supplies.
			if (vvipInfo.getServiceType() == null) {
				MyToast.makeText(R.string.toast_vviptype);
				return;
			}
			showTimeView();
			break;
		case R.id.btn_vvip_contact:
			Intent intentContact = new Intent(VvipActivity.this,
					ContactListActivity.class);
			startActivityForResult(intentContact, REQUEST_CONTACT);
			break;
		case R.id.btn_vvip_sub:// 减
			// Step first, then undo if out of range: at 1 this goes to 0 and back to 1.
			personNum -= 1;
			if (personNum < 1) {
				personNum += 1;
			}
			tv_number.setText(personNum + "");
			vvipInfo.setNumber(personNum + "");
			break;
		case R.id.btn_vvip_add:// 加
			// At 15 this goes to 16 and back to 15.
			personNum += 1;
			if (personNum > 15) {
				personNum -= 1;
			}
			tv_number.setText(personNum + "");
			vvipInfo.setNumber(personNum + "");
			break;
		case R.id.tv_vvip_info_submit:// 提交
			// Fields are copied before validation, so vvipInfo holds the typed values even when a
			// check below returns early.
			vvipInfo.setName(et_name.getText().toString().trim());
			vvipInfo.setPhone(et_phone.getText().toString().trim());
			vvipInfo.setFlight(et_flight.getText().toString().trim());
			vvipInfo.setNote(et_note.getText().toString().trim());
			vvipInfo.setNumber(personNum + "");
			vvipInfo.setSaveContact(cb_save_contact.isChecked());
			// Checks run in screen order; the first failure shows its toast and stops the submit.
			if (vvipInfo.getAirportId() == null) {
				MyToast.makeText(R.string.toast_airportname_edittext);
				return;
			}
			if (vvipInfo.getServiceType() == null) {
				MyToast.makeText(R.string.toast_vviptype);
				return;
			}

			if (vvipInfo.getServiceDate() == null) {
				MyToast.makeText(R.string.toast_date_edittext);
				return;
			}
			if (TextUtils.isEmpty(vvipInfo.getFlight())) {
				MyToast.makeText(R.string.toast_flightnumber_edittext);
				return;
			}
			if (TextUtils.isEmpty(vvipInfo.getName())) {
				MyToast.makeText(R.string.toast_name_edittext);
				return;
			}
			if (TextUtils.isEmpty(vvipInfo.getPhone())) {
				MyToast.makeText(R.string.toast_phone_edittext);
				return;
			}
			// The confirmation screen is opened only from the success callback of this check.
			checkFlight();
			break;
		default:
			break;
		}
	}

	/**
	 * Selecting an airport clears the service type and its id, because types depend on the
	 * airport; the chosen date and stored limit are left as they were.
	 */
	private void setAirport(final HashMap<String, String> airport) {
		vvipInfo.setAirport(airport.get("name"));
		vvipInfo.setAirportId(airport.get("id"));
		// Kept only for the flight check request.
		cityName = airport.get("cityName");
		tv_airport.setText(vvipInfo.getAirport());
		tv_type.setText("");
		vvipInfo.setServiceType(null);
		vvipInfo.setServiceTypeId(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_AIRPORT && resultCode == RESULT_OK) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> airport = (HashMap<String, String>) data
					.getSerializableExtra("airport");
			setAirport(airport);
		} else if (requestCode == REQUEST_SERVICETYPE
				&& resultCode == RESULT_OK) {
			vvipInfo.setServiceTypeId(data.getStringExtra("id"));
			vvipInfo.setServiceType(data.getStringExtra("directionDisp"));

			price = data.getStringExtra("priceStr");
			// The hour limit arrives as a string, e.g. "2" gives limit 2.
			limit = Integer.valueOf(data.getStringExtra("timeLimit"));

			otherprice = data.getStringExtra("otherPrice");
			otherpriceStr = data.getStringExtra("otherPriceStr");
			othernote = data.getStringExtra("otherNote");
			type = data.getStringExtra("type");
			areaType = data.getStringExtra("areaType");

			tv_type.setText(vvipInfo.getServiceType());
		} else if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			// The confirmation/payment flow reported success, so the booking screen closes too.
			finish();
		} else if (requestCode == REQUEST_PHONEBOOK && resultCode == RESULT_OK) {
			Uri contactData = data.getData();
			Cursor c = getContentResolver().query(contactData, null, null,
					null, null);
			// A query with no rows shows the permission toast; otherwise the first row is read
			// into a Contact.
			if (c.getCount() <= 0) {
				MyToast.makeText(R.string.toast_permission_erro);
			} else {
				c.moveToFirst();
				Contact contact = ContactUtil.getContact(this, c);
				if (contact != null) {
					et_name.setText(contact.getName());
					et_phone.setText(contact.getMobile());
				}
			}
		} else if (requestCode == REQUEST_CONTACT && resultCode == RESULT_OK) {
			// ContactListActivity returns "name" and "phone" extras, which overwrite the typed
			// fields.
			Bundle bundle = data.getExtras();
			et_name.setText(bundle.getString("name"));
			et_phone.setText(bundle.getString("phone"));
		}
	}

	/**
	 * Builds a fresh picker on every call, starting from the stored service date (parsed with
	 * Putil.toDate) or, if none, today at 12:00. OK keeps the picked time only if compareTime
	 * accepts it, and stores wheelMain.getTime() as the text shown and later sent. Cancel changes
	 * nothing.
	 */
	private void showTimeView() {

		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(
				R.layout.layout_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		if (vvipInfo.getServiceDate() != null) {
			Date date = Putil.toDate(vvipInfo.getServiceDate());
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(date.getTime());
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and is passed to the picker unchanged.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			int hours = calendar.get(Calendar.HOUR_OF_DAY);
			int minutes = calendar.get(Calendar.MINUTE);
			wheelMain.initDateTimePicker(year, month, day, hours, minutes);
		} else {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DATE);
			wheelMain.initDateTimePicker(year, month, day, 12, 0);
		}
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.vvip_choose_time))
				.setView(timepickerview)
				.setPositiveButton(getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								date = wheelMain.getDate();
								if (compareTime(date, limit)) {
									vvipInfo.setServiceDate(wheelMain.getTime());
									tv_date.setText(wheelMain.getTime());
								} else {
									// The rejection tip shows the limit in hours, e.g. "2".
									String tip = String.format(
											getString(R.string.vvip_limit_tip),
											String.valueOf(limit));
									MyToast.makeText(tip);
								}
							}
						})
				.setNegativeButton(getString(R.string.dialog_cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	// 所选时间是否晚于当前时间 limit 小时以上
	private boolean compareTime(Date date, int limit) {
		// Accepts only a time strictly more than limit hours ahead. With limit 2 the margin is
		// 7,200,000 ms, so a time exactly two hours from now is rejected.
		Date current = new Date();
		long time = limit * 60 * 60 * 1000;
		return date.getTime() - current.getTime() > time;
	}

	private void checkFlight() {
		String url = "http://m.booking-service.example/VirtualCard-v4/public/checkFlight";
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityName", cityName);
		params.addBodyParameter("type", type);
		params.addBodyParameter("areaType", areaType);
		params.addBodyParameter("flight", vvipInfo.getFlight());
		// Appends ":00" to the service time for this request only; vvipInfo keeps the value
		// without it.
		params.addBodyParameter("serviceDate",
				vvipInfo.getServiceDate() + ":00");
		MyHttpClient.post(url, false, params, new HttpCallBack(true) {
			public void onSuccess(JSONObject response) {
				Intent intent = new Intent(VvipActivity.this,
						VvipInfoActivity.class);
				intent.putExtra("vvipInfo", vvipInfo);
				// Uses REQUEST_PAY so that the confirmation screen's RESULT_OK also finishes this
				// activity.
				startActivityForResult(intent, REQUEST_PAY);
			};
		});
	}

}
