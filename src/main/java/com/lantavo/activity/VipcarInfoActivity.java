/*
 * Shows a read-only summary of a car booking built from the launching intent's extras and places
 * the order when confirmed. Confirming first posts the address and contact saves when their flags
 * are set, then posts the order. A successful order response opens PayActivity for result, with
 * the returned order number and an amount parsed from the cost text. When payment returns
 * RESULT_OK, that result is passed up to the caller and the screen closes. A separate tap opens a
 * popup showing the price breakdown.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;
import com.lantavo.mvp.view.activity.PayActivity;

public class VipcarInfoActivity extends BaseActivity {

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
	private String personNum;
	private String note = "";
	private String cost;
	private String name = "";
	private String phone = "";
	private String personType = "0";
	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_date;
	private TextView tv_flight;
	private TextView tv_carType;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_note;
	private TextView tv_cost;
	private TextView tv_address_detail;

	private boolean saveAddress;
	private boolean saveContact;

	private String vpId;
	private int limit;

	/**
	 * Request code for PayActivity, matched again in onActivityResult.
	 */
	private final int REQUEST_PAY = 1;
	private boolean night;
	private String basePrice,beyondPrice,nightPrice;
	private String discount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		airportId = b.getString("airportId");
		airportName = b.getString("airportName");
		cityName = b.getString("cityName");
		lpId = b.getString("lpId");
		carTypeDisp = b.getString("carTypeDisp");
		// 0 puts the airport at the start and the address at the end; 1 reverses them. The same
		// value is posted as the order's type.
		type = b.getInt("type");
		serviceDate = b.getString("serviceDate");
		lat = b.getString("lat");
		lng = b.getString("lng");
		flightNumber = b.getString("flightNumber");
		address = b.getString("address");
		addressName = b.getString("addressName");
		// These two flags only decide whether the extra save requests go out before the order is
		// posted.
		saveAddress = b.getBoolean("saveAddress");
		saveContact = b.getBoolean("saveContact");
		personNum = b.getString("personNum");
		note = b.getString("note");
		cost = b.getString("cost");
		name = b.getString("name");
		phone = b.getString("phone");
		personType = b.getString("personType");
		night = b.getBoolean("night");
		basePrice = b.getString("basePrice");
		beyondPrice = b.getString("beyondPrice");
		nightPrice = b.getString("nightPrice");
		discount = b.getString("discount");
		
		setContentView(R.layout.activity_vipcar_info);
		findViewById(R.id.btn_vipcar_ordersave, true);
		findViewById(R.id.tv_vipcar_info_detail, true);
		tv_start = (TextView) findViewById(R.id.tv_vipcar_start);
		tv_end = (TextView) findViewById(R.id.tv_vipcar_end);
		tv_date = (TextView) findViewById(R.id.tv_vipcar_date);
		tv_flight = (TextView) findViewById(R.id.tv_vipcar_flight);
		tv_carType = (TextView) findViewById(R.id.tv_vipcar_cartype);

		tv_name = (TextView) findViewById(R.id.tv_vipcar_passenger);
		tv_phone = (TextView) findViewById(R.id.tv_vipcar_phone);
		tv_note = (TextView) findViewById(R.id.tv_vipcar_note);
		tv_cost = (TextView) findViewById(R.id.tv_vipcar_cost);

		// Without coordinates the address detail is shown inline as "name-address"
		if (type == 0) {
			// For type 0 the airport is the start point, so the address row used is the one under
			// the end point.
			tv_start.setText(airportName);
			tv_address_detail = (TextView) findViewById(R.id.tv_vipcar_detail2);
			tv_end.setText(TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressName) ? addressName + "-"
					+ address : addressName);
		} else if (type == 1) {
			// For type 1 the address is the start point, so the detail row under the start is used
			// instead.
			tv_address_detail = (TextView) findViewById(R.id.tv_vipcar_detail1);
			tv_start.setText(TextUtils.isEmpty(lat) && !TextUtils.isEmpty(addressName) ? addressName + "-"
					+ address : addressName);
			tv_end.setText(airportName);
		}

		// The detail row starts hidden and is shown only when coordinates exist, because without
		// them the address is already joined to its name on the main row.
		if (!TextUtils.isEmpty(lat)) {
			tv_address_detail.setVisibility(View.VISIBLE);
			tv_address_detail.setText(address);
		}

		tv_date.setText(serviceDate);
		tv_flight.setText(flightNumber);
		tv_carType.setText(carTypeDisp);
		// personNum arrives as a string. For example, name "A" and personNum "2" give "A(2", then
		// the unit character, then ")".
		tv_name.setText(name + "(" + personNum + "\u4eba" + ")");
		tv_phone.setText(phone);
		tv_note.setText(note);
		tv_cost.setText(cost);
		// The night tip stays visible only when the booking carries the night flag.
		if(!night){
			findViewById(R.id.tv_vipcar_night_tip).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_vipcar_info_detail:
			showDetail(v);
			break;
		case R.id.btn_vipcar_ordersave:
			// The two save requests and the order post are sent one after another without waiting.
			// The order does not depend on whether either save succeeds.
			if (saveAddress) {
				saveAddress();
			}
			if (saveContact) {
				saveContact();
			}
			saveVipcarOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_PAY:
			// Passing RESULT_OK up lets the passenger screen that opened this one close itself as
			// well.
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void saveAddress() {
		String url = "https://m.travelapp.example/VirtualCard-v4/userFriend/saveAddress";
		RequestParams params = new RequestParams();
		params.addBodyParameter("address", addressName);
		params.addBodyParameter("addressDetail", address);
		params.addBodyParameter("cityName", cityName);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		// The response is ignored; nothing on this screen changes after the save.
		MyHttpClient.post(url, true, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {

			}
		});
	}

	private void saveContact() {
		String url = "https://m.travelapp.example/VirtualCard-v4/userFriend/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("name", name);
		MyHttpClient.post(url, true, params, new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {

			}
		});
	}

	private void saveVipcarOrder() {
		String url = "https://m.travelapp.example/VirtualCard-v4/limousine/save";
		RequestParams params = new RequestParams();
		params.addBodyParameter("airportId", airportId);
		params.addBodyParameter("lpId", lpId);
		params.addBodyParameter("type", type + "");
		params.addBodyParameter("serviceDate", serviceDate);
		params.addBodyParameter("lat", lat);
		params.addBodyParameter("lng", lng);
		params.addBodyParameter("personType", personType);
		// personType "1" means the passenger differs from the logged-in user, so name and phone go
		// with the order. For "0" they are left out.
		if (personType.equals("1")) {
			params.addBodyParameter("name", name);
			params.addBodyParameter("phone", phone);
		}
		params.addBodyParameter("note", note);
		params.addBodyParameter("addressDetail", address);
		params.addBodyParameter("address", addressName);
		params.addBodyParameter("personNum", personNum + "");
		params.addBodyParameter("flightNumber", flightNumber);
		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				Intent i = new Intent(VipcarInfoActivity.this, PayActivity.class);
				try {
					// If the response has no orderNo, getString throws JSONException. It is caught
					// and logged, and the payment screen does not open.
					i.putExtra("orderNo", jsonObject.getString("orderNo"));
					i.putExtra("point", 1.0);
					// Every character except digits, '.', '+' and '-' is stripped before parsing.
					// For example, "$128.00" becomes "128.00", which gives 128.0.
					i.putExtra("amount", Double.parseDouble(cost.replaceAll("[^-+.\\d]", "")));
					i.putExtra("orderType", 3);
					startActivityForResult(i, REQUEST_PAY);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showDetail(View v) {
		LinearLayout layout_detail = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_vipcar_detail_tip, null);
		PopupWindow pw = new PopupWindow(layout_detail, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		TextView tv_initPrice = (TextView) layout_detail.findViewById(R.id.tv_initprice);
		TextView tv_beyondprice = (TextView) layout_detail.findViewById(R.id.tv_beyondprice);
		TextView tv_nightcost = (TextView) layout_detail.findViewById(R.id.tv_nightcost);
		TextView tv_discount = (TextView) layout_detail.findViewById(R.id.tv_discount);
		// Each price row is hidden when its value is null, empty or exactly "0". The discount row
		// below is hidden only when null or empty, so a "0" discount is still shown.
		if(basePrice != null && basePrice.length() > 0 && !basePrice.equals("0")){
			tv_initPrice.setText(basePrice);
		}else{
			layout_detail.findViewById(R.id.layout_initprice).setVisibility(View.GONE);
		}
		if(beyondPrice != null && beyondPrice.length() > 0 && !beyondPrice.equals("0")){
			tv_beyondprice.setText(beyondPrice);
		}else{
			layout_detail.findViewById(R.id.layout_beyondprice).setVisibility(View.GONE);
		}
		if(nightPrice != null && nightPrice.length() > 0 && !nightPrice.equals("0")){
			tv_nightcost.setText(nightPrice);
		}else{
			layout_detail.findViewById(R.id.layout_nightcost).setVisibility(View.GONE);
		}
		if(discount != null && discount.length() > 0){
			tv_discount.setText(discount);
		}else{
			layout_detail.findViewById(R.id.layout_discount).setVisibility(View.GONE);
		}
		
		// The popup gets a transparent background drawable and is made focusable and
		// outside-touchable, so a tap outside it dismisses it.
		ColorDrawable cd = new ColorDrawable(0x0000);
		pw.setBackgroundDrawable(cd);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// The content is measured unconstrained first, so its wrapped width and height are known
		// before the position is worked out.
		pw.getContentView().measure(0, 0);
		int[] location = new int[2];
		// For example, on a 1080px-wide screen at density 3, a popup 400px wide sits at x = 1080 -
		// 400 - 54 = 626. Its y is the view's top minus the popup height minus 15px.
		v.getLocationOnScreen(location);
		// Place the popup right-aligned just above the clicked view
		pw.showAtLocation(v, Gravity.NO_GRAVITY ,Formula.getWidth(this)-pw.getContentView().getMeasuredWidth()-Formula.dip2px(this, 18), location[1]-pw.getContentView().getMeasuredHeight()-Formula.dip2px(this, 5));
		pw.update();
	}
}
