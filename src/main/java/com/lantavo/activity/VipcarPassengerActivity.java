/*
 * Collects the passenger's name, phone, head count and notes for a car booking whose trip details
 * arrive as intent extras. Name and phone are prefilled from the logged-in guest, and a user who
 * is not logged in is sent to login while this screen finishes. On submit, the notes are joined
 * with the checked preset notes, and personType and saveContact are derived from the phone.
 * Everything is then forwarded to VipcarInfoActivity for result. A contact chosen in
 * ContactListActivity refills the name and phone fields, and a RESULT_OK from the summary screen
 * is passed back to this screen's caller.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.mvp.model.bean.Contact;
import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.ContactUtil;
import com.lantavo.activity.utils.LoginFailed;

public class VipcarPassengerActivity extends BaseActivity {

	private String airportId;
	private String airportName;
	private String cityName;
	private String lpId;
	private String carTypeDisp;
	private int type;
	private String serviceDate;
	private String lat;
	private String lng;
	private String flightNumber;
	private String address;
	private String addressName;
	private String cost;
	private EditText et_name;
	private EditText et_phone;
	private EditText et_number;
	private EditText et_note;
	private String name = "";
	private String phone = "";
	private String personType = "0";
	private String note = "";
	private int personNum = 1;

	private ImageButton btn_add;
	private ImageButton btn_remove;

	private GuestInfo guestInfo;
	private TextView tv_cost;
	private CheckBox cb_contact;
	private boolean saveAddress = false;
	/**
	 * Overwritten on submit from the upload checkbox, and forced false when the phone matches the
	 * logged-in user.
	 */
	private boolean saveContact = true;

	/**
	 * Upper bound for the passenger count, read from the extras.
	 */
	private int limit;
	private String vpId;

	private final int REQUEST_PAY = 1;
	private final int REQUEST_PHONEBOOK = 2;
	private boolean night = false;
	
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;
	private Button btn_next;
	private LinearLayout btn_self;
	private LinearLayout btn_other;
	private String basePrice,beyondPrice,nightPrice;
	private String discount;
	/**
	 * Request code for ContactListActivity, which returns the chosen name and phone as extras.
	 */
	private final int REQUEST_CONTACT = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_older_vipcar_passenger);

		Bundle b = getIntent().getExtras();

		airportId = b.getString("airportId");
		airportName = b.getString("airportName");
		cityName = b.getString("cityName");
		lpId = b.getString("lpId");
		type = b.getInt("type");
		serviceDate = b.getString("serviceDate");
		lat = b.getString("lat");
		lng = b.getString("lng");
		flightNumber = b.getString("flightNumber");
		address = b.getString("address");
		addressName = b.getString("addressName");
		saveAddress = b.getBoolean("saveAddress");
		basePrice = b.getString("basePrice");
		beyondPrice = b.getString("beyondPrice");
		nightPrice = b.getString("nightPrice");
		discount = b.getString("discount");
		carTypeDisp = b.getString("carTypeDisp");
		limit = b.getInt("limit");
		cost = b.getString("cost");
		night = b.getBoolean("night");

		et_name = (EditText) findViewById(R.id.et_service_passenger);
		et_phone = (EditText) findViewById(R.id.et_service_phone);
		et_number = (EditText) findViewById(R.id.et_service_passenger_number);
		et_note = (EditText) findViewById(R.id.et_service_note);
		tv_cost = (TextView) findViewById(R.id.tv_vipcar_cost);
		cb_contact = (CheckBox) findViewById(R.id.cb_vipcar_contact_upload);
		findViewById(R.id.btn_service_ordersave, true);
		findViewById(R.id.btn_vipcar_contact, true);
		
		cb1 = (CheckBox) findViewById(R.id.cb_vipcar_note1);
		cb2 = (CheckBox) findViewById(R.id.cb_vipcar_note2);
		cb3 = (CheckBox) findViewById(R.id.cb_vipcar_note3);
		cb4 = (CheckBox) findViewById(R.id.cb_vipcar_note4);
		
		btn_add = (ImageButton) findViewById(R.id.btn_service_number_add, true);
		btn_remove = (ImageButton) findViewById(R.id.btn_service_number_remove, true);

		guestInfo = MyApplication.getGuestInfo();
		// finish() does not return from onCreate, so the lines after this branch still run for a
		// user who is not logged in.
		if (MyApplication.isLogin()) {
			et_name.setText(guestInfo.getChineseName());
			et_phone.setText(guestInfo.getMobilePhone());
			name = et_name.getText().toString();
			phone = et_phone.getText().toString();
		} else {
			LoginFailed.login();
			finish();
		}

		// The counter, not this field's text, is what gets forwarded on submit. Anything typed
		// here by hand is never read back.
		et_number.setText(personNum + "");

		tv_cost.setText(cost);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent i;
		switch (v.getId()) {
		case R.id.btn_vipcar_contact:
			i = new Intent(this,ContactListActivity.class);
			startActivityForResult(i, REQUEST_CONTACT);
			break;
		case R.id.btn_service_number_remove:
			// Undoing the decrement below 1 keeps at least one passenger. For example, 1 becomes
			// 0, then goes back to 1.
			personNum = personNum - 1;
			if (personNum < 1) {
				personNum = personNum + 1;
			}
			et_number.setText(personNum + "");
			break;
		case R.id.btn_service_number_add:
			// With limit 4 and a count of 4, the count becomes 5, the toast shows, and it drops
			// back to 4.
			personNum = personNum + 1;
			if (personNum > limit) {
				MyToast.makeText(R.string.toast_car_limit);
				personNum = personNum - 1;
			}
			et_number.setText(personNum + "");
			break;
		case R.id.btn_service_ordersave:

			name = et_name.getText().toString().trim();
			phone = et_phone.getText().toString().trim();
			note = et_note.getText().toString().trim();
			// Each checked preset appends a space and its label. For example, typed "late" plus a
			// checked label "X" gives "late X", and an empty typed note gives " X".
			if (cb1.isChecked()) {
				note += " " + cb1.getText().toString().trim();
			}
			if (cb2.isChecked()) {
				note += " " + cb2.getText().toString().trim();
			}
			if (cb3.isChecked()) {
				note += " " + cb3.getText().toString().trim();
			}
			if (cb4.isChecked()) {
				note += " " + cb4.getText().toString().trim();
			}
			if (cb_contact.isChecked()) {
				saveContact = true;
			} else {
				saveContact = false;
			}
			// The logged-in user travelling alone needs no extra contact
			if(phone.equals(guestInfo.getMobilePhone())){
				personType = "0";
				saveContact = false;
			}else{
				personType = "1";
			}
			// The checks run in order, so only the first failing one shows a toast. A null lpId
			// fails silently and opens nothing.
			if (name.length() == 0) {
				MyToast.makeText(R.string.toast_name_edittext);
			} else if (phone.length() == 0) {
				MyToast.makeText(R.string.toast_phone_edittext);
			} else if (lpId != null) {
				i = new Intent(this, VipcarInfoActivity.class);
				i.putExtra("airportId", airportId);
				i.putExtra("airportName", airportName);
				i.putExtra("cityName", cityName);
				i.putExtra("lpId", lpId);
				i.putExtra("carTypeDisp", carTypeDisp);
				i.putExtra("type", type);
				i.putExtra("serviceDate", serviceDate);
				i.putExtra("lat", lat);
				i.putExtra("lng", lng);
				i.putExtra("personType", personType);
				i.putExtra("name", name);
				i.putExtra("phone", phone);
				i.putExtra("note", note);
				i.putExtra("cost", cost);
				i.putExtra("address", address);
				i.putExtra("addressName", addressName);
				i.putExtra("saveAddress", saveAddress);
				i.putExtra("saveContact", saveContact);
				i.putExtra("personNum", personNum + "");
				i.putExtra("flightNumber", flightNumber);
				i.putExtra("night", night);
				i.putExtra("basePrice", basePrice);
				i.putExtra("nightPrice", nightPrice);
				i.putExtra("beyondPrice", beyondPrice);
				i.putExtra("discount", discount);
				// Uses REQUEST_PAY because the summary screen reports RESULT_OK once payment
				// succeeds.
				startActivityForResult(i, REQUEST_PAY);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri contactData;
		Cursor c;
		Bundle b;
		Contact contact;
		switch (requestCode) {
		case REQUEST_PAY:
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				// Closing here after setting RESULT_OK passes the payment success on to this
				// screen's own caller.
				onBackPressed();
			}
			break;
		case REQUEST_PHONEBOOK:
			if (resultCode == RESULT_OK) {
				contactData = data.getData();
				c = getContentResolver().query(contactData, null, null, null, null);
				if (c.getCount() <= 0) {
					MyToast.makeText(R.string.toast_permission_erro);
				} else {
					c.moveToFirst();
					contact = ContactUtil.getContact(this, c);
					if (contact != null) {
						et_name.setText(contact.getName());
						et_phone.setText(contact.getMobile());
					}
				}

			}
			break;
		case REQUEST_CONTACT:
			if(resultCode == RESULT_OK){
				b = data.getExtras();
				// Only the fields are filled here; the name and phone values are read from them
				// again on submit.
				et_name.setText(b.getString("name"));
				et_phone.setText(b.getString("phone"));
			}
			break;
		default:
			break;
		}
	}
}
