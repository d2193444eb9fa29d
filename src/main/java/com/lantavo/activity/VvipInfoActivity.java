/*
 * Shows the booking built by VvipActivity, fetches its price, submits the order and hands over to
 * payment. The price comes from a cost request keyed by service type id and head count. It fills
 * both the screen and vvipInfo's amount, and paying is refused until that amount exists. On pay,
 * the booker is classed as the logged-in guest or another person, and another person may be saved
 * as a friend. The order number and parsed amount then go to PayActivity, and payment success is
 * passed back as RESULT_OK.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.entity.GuestInfo;
import com.lantavo.entity.VvipInfo;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;

/**
 * Vvip 预约
 * 
 */
public class VvipInfoActivity extends BaseActivity {

	private VvipInfo vvipInfo;
	private TextView tv_airport, tv_type, tv_date, tv_flight, tv_passenger;
	private TextView tv_number, tv_phone, tv_amount, tv_note;
	/**
	 * "0" when the logged-in guest's Chinese name equals the booking name, "1" otherwise; set on
	 * pay and read by saveVvipOrder.
	 */
	private String personType;
	private GuestInfo guestInfo;

	private final int REQUEST_PAY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vvip_info);
		vvipInfo = (VvipInfo) getIntent().getExtras()
				.getSerializable("vvipInfo");
		findViewById(R.id.tv_vvip_pay, true);
		tv_airport = (TextView) findViewById(R.id.tv_vvip_airport);
		tv_date = (TextView) findViewById(R.id.tv_vvip_date);
		tv_flight = (TextView) findViewById(R.id.tv_vvip_flight);
		tv_number = (TextView) findViewById(R.id.tv_vvip_number);
		tv_passenger = (TextView) findViewById(R.id.tv_vvip_passenger);
		tv_phone = (TextView) findViewById(R.id.tv_vvip_phone);
		tv_type = (TextView) findViewById(R.id.tv_vvip_type);
		tv_amount = (TextView) findViewById(R.id.tv_vvip_price);
		tv_note = (TextView) findViewById(R.id.tv_vvip_note);
		tv_airport.setText(vvipInfo.getAirport());
		tv_date.setText(vvipInfo.getServiceDate());
		tv_flight.setText(vvipInfo.getFlight());
		tv_passenger.setText(vvipInfo.getName() + "(" + vvipInfo.getNumber()
				+ "人)");
		tv_phone.setText(vvipInfo.getPhone());
		tv_type.setText(vvipInfo.getServiceType());
		tv_note.setText(vvipInfo.getNote());
		// onResume also calls getPrice, so the price is requested again on every resume whether or
		// not this one ran.
		if (TextUtils.isEmpty(vvipInfo.getAmount())) {
			getPrice();
		}
		guestInfo = MyApplication.getGuestInfo();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_vvip_pay:
			// Without an amount the price request is resent instead of paying.
			if (TextUtils.isEmpty(vvipInfo.getAmount())) {
				getPrice();
				break;
			}
			// isLogin is tested first, so guestInfo is read only for a logged-in user.
			if (MyApplication.isLogin()
					&& guestInfo.getChineseName().equals(vvipInfo.getName())) {
				personType = "0";
			} else {
				personType = "1";
			}
			// The friend entry is saved only for another person with the box ticked; its result is
			// ignored and the order is submitted regardless.
			if (personType.equals("1") && vvipInfo.isSaveContact()) {
				saveContact();
			}
			saveVvipOrder();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		getPrice();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			// Passes payment success up so VvipActivity finishes as well.
			setResult(RESULT_OK);
			finish();
		}
	}

	// 进入界面，获取金额
	private void getPrice() {
		String url = "http://m.booking-service.example/VirtualCard-v4/vvip/cost";
		RequestParams params = new RequestParams();
		// Cost depends on the service type id and head count.
		params.addBodyParameter("id", vvipInfo.getServiceTypeId());
		params.addBodyParameter("personNum", vvipInfo.getNumber() + "");
		MyHttpClient.post(url, params, new HttpCallBack(true) {
			public void onSuccess(JSONObject response) {
				try {
					tv_amount.setText(response.getString("price"));
					// 更新原来的vvipinfo
					vvipInfo.setAmount(response.getString("price"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

	// 保存到通信录
	private void saveContact() {
		String url = "http://m.booking-service.example/VirtualCard-v4/userFriend/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", vvipInfo.getPhone());
		params.addBodyParameter("name", vvipInfo.getName());
		// The response is ignored; nothing on screen changes whatever the outcome.
		MyHttpClient.post(url, params, new HttpCallBack(false) {
			public void onSuccess(JSONObject response) {

			};
		});
	}

	// 提交订单信息
	private void saveVvipOrder() {
		String url = "http://m.booking-service.example/VirtualCard-v4/vvip/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", vvipInfo.getAirportId());
		params.addBodyParameter("vpId", vvipInfo.getServiceTypeId());
		params.addBodyParameter("serviceDate", vvipInfo.getServiceDate());
		params.addBodyParameter("personType", personType);
		// Name and phone are sent only for another person; for "0" they are omitted.
		if (personType.equals("1")) {
			params.addBodyParameter("name", vvipInfo.getName());
			params.addBodyParameter("phone", vvipInfo.getPhone());
		}
		params.addBodyParameter("note", vvipInfo.getNote());

		params.addBodyParameter("personNum", vvipInfo.getNumber() + "");
		params.addBodyParameter("flightNumber", vvipInfo.getFlight());
		MyHttpClient.post(url, true, params, new HttpCallBack(true) {
			public void onSuccess(JSONObject response) {
				try {
					Intent intent = new Intent(VvipInfoActivity.this,
							PayActivity.class);
					intent.putExtra("orderNo", response.getString("orderNo"));
					intent.putExtra("orderType", 4);
					intent.putExtra("point", 1.0);
					intent.putExtra(
							"amount",
							Double.parseDouble(vvipInfo.getAmount().replaceAll(
									"[^-+.\\d]", "")));
					startActivityForResult(intent, REQUEST_PAY);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}

}
