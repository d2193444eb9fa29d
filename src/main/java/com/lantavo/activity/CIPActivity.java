/*
 * Lets the user pick a CIP offering at the current airport, view its details and buy a quantity of
 * it. onCreate reads the airport from MyApplication and starts getCIP, which fills list_cip from
 * the server and loads the first entry through getDetail. The main layout stays hidden until a
 * detail response arrives. Tapping the name opens a dropdown (showCIP) to switch entries, and
 * tapping buy opens a quantity popup (showPop) whose submit button posts the order in saveOrder
 * and then opens PayActivity for a result. cipId, salePrice and number are shared state across
 * these steps, and a RESULT_OK from payment closes this screen.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.entity.Airport;
import com.lantavo.activity.ui.MyToast;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买CIP活动
 * */
public class CIPActivity extends BaseActivity{
	/**
	 * btn_buy is held as a TextView; it is only enabled or disabled according to salePrice.
	 */
	private TextView tv_name,tv_service,tv_businesshours,tv_location,
					tv_price,tv_showPrice,tv_use,tv_validity,tv_refund,btn_buy;
	/**
	 * salePrice is the raw price string from the detail response; while it is empty the buy popup
	 * does not open.
	 */
	private String salePrice,showPrice,orderNo,cipId;
	private ListView lv_cip;
	/**
	 * Each map holds the "id", "code" and "name" of one CIP entry in the server's order; the
	 * dropdown adapter reads only "name".
	 */
	private ArrayList<HashMap<String,String>> list_cip;
	private Airport airport;
	private PopupWindow pw_buy,pw_cip;
	/**
	 * Quantity chosen in the buy popup, kept within 1..99 by the plus and minus buttons and reset
	 * to 1 when the popup is dismissed.
	 */
	private int number=1;
	/**
	 * Request code matched in onActivityResult to recognize the return from PayActivity.
	 */
	private final int REQUEST_PAY=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cip);
		airport=MyApplication.getAirport();
		// Without an airport id there is nothing to query, so the screen closes; otherwise the
		// list request starts at once and its callback later writes into the views looked up
		// below.
		if(airport.getAirportId()!=null){
			getCIP(airport.getAirportId());
		}else{
			finish();
		}
		// The two-argument lookup is used for the two views that onClick handles, the name and the
		// buy button.
		tv_name=(TextView)findViewById(R.id.tv_cip_name,true);
		tv_service=(TextView)findViewById(R.id.tv_cip_service);
		tv_businesshours=(TextView)findViewById(R.id.tv_cip_businesshours);
		tv_location=(TextView)findViewById(R.id.tv_cip_location);
		tv_price=(TextView)findViewById(R.id.tv_cip_info_price);
		tv_showPrice=(TextView)findViewById(R.id.tv_cip_info_showprice);
		tv_use=(TextView)findViewById(R.id.tv_cip_info_use);
		tv_validity=(TextView)findViewById(R.id.tv_cip_info_validity);
		tv_refund=(TextView)findViewById(R.id.tv_cip_info_refund);
		btn_buy=(TextView)findViewById(R.id.tv_cip_buy,true);
		// Kept hidden until getDetail succeeds, so half-filled fields are not shown.
		findViewById(R.id.layout_main).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cip_name:
			showCIP();
			break;
		case R.id.tv_cip_buy:
			showPop();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful payment closes the screen; any other result returns here with the buy
		// popup already dismissed.
		if(requestCode==REQUEST_PAY&&resultCode==RESULT_OK){
			finish();
		}
	}
	
	/**
	 * Posts the airport id and, on success, shows the first entry's name and requests its detail
	 * before building the full list used by the dropdown. An empty list shows a toast and closes
	 * the activity. A JSONException is printed and leaves list_cip holding whatever entries were
	 * parsed before the error.
	 */
	private void getCIP(String id){
		String url="https://m.app.example/VirtualCard-v5/orderCip/getCips";
		RequestParams params=new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());
		MyHttpClient.post(url, params, new HttpCallBack(){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					list_cip=new ArrayList<HashMap<String,String>>();
					JSONArray array=jsonObject.getJSONArray("list");
					if(array.length()>0){
						JSONObject json=array.getJSONObject(0);
						cipId=json.getString("id");
						tv_name.setText(json.getString("name"));
						getDetail(cipId);
						for(int i=0;i<array.length();i++){
							JSONObject object=array.getJSONObject(i);
							HashMap<String,String> hashMap=new HashMap<String, String>();
							hashMap.put("id", object.getString("id"));
							hashMap.put("code", object.getString("code"));
							hashMap.put("name", object.getString("name"));
							list_cip.add(hashMap);
						}
					}else{
						MyToast.makeText(R.string.toast_cip_none);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Loads one entry's detail, takes cipId from the response and fills each field, showing an
	 * empty string for any missing key. salePrice decides whether the buy button is enabled.
	 */
	private void getDetail(String id){
		String url="https://m.app.example/VirtualCard-v5/orderCip/getCipDetail";
		RequestParams params=new RequestParams();
		params.addBodyParameter("cipId", id);
		MyHttpClient.post(url, params, new HttpCallBack(){			
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					JSONObject json=jsonObject.getJSONObject("detail");
					cipId=json.getString("id");
					salePrice=json.getString("salePrice");
					if(TextUtils.isEmpty(salePrice)){
						btn_buy.setEnabled(false);
					}else{
						btn_buy.setEnabled(true);
					}
					/***********************************
					 * service:服务,businesshours:营业时间,location:位置
					 * *****************************/
					tv_service.setText(json.has("service")?json.getString("service"):"");
					tv_businesshours.setText(json.has("businesshours")?json.getString("businesshours"):"");
					tv_location.setText(json.has("location")?json.getString("location"):"");
					tv_price.setText(json.has("salePriceDisp")?json.getString("salePriceDisp"):"");
					// Shown as the localized label followed by the value inside parentheses, e.g.
					// a value of "120" becomes "(" + label + "120)".
					tv_showPrice.setText(json.has("showPriceDisp")?"("+getString(R.string.lounge_buy_price)+json.getString("showPriceDisp")+")":"");
					tv_validity.setText(json.has("expireDesc")?json.getString("expireDesc"):"");
					tv_use.setText(json.has("usageMode")?json.getString("usageMode"):"");
					tv_refund.setText(json.has("refundDesc")?json.getString("refundDesc"):"");
					// Reveals the layout hidden in onCreate, so the first successful detail
					// response makes the screen visible.
					findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Builds a new dropdown on each call, anchored under the name view and listing list_cip by
	 * name. Choosing a row sets the name and cipId, reloads the detail for that entry and
	 * dismisses the dropdown.
	 */
	private void showCIP(){
		lv_cip=new ListView(this);
		lv_cip.setBackgroundResource(R.drawable.bg_card_number);
		lv_cip.setScrollbarFadingEnabled(false);
		lv_cip.setDivider(getResources().getDrawable(R.color.gray_c));
		lv_cip.setDividerHeight(1);
		lv_cip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_name.setText(list_cip.get(position).get("name"));
				cipId=list_cip.get(position).get("id");
				getDetail(cipId);
				pw_cip.dismiss();
			}
		});
		SimpleAdapter adapter=new SimpleAdapter(this, list_cip, R.layout.item_card_number, new String[]{"name"}, new int[]{R.id.tv_number});
		lv_cip.setAdapter(adapter);
		// The width comes from tv_name's measured width, so the dropdown lines up with the name
		// field.
		pw_cip=new PopupWindow(lv_cip, tv_name.getWidth(),WindowManager.LayoutParams.WRAP_CONTENT);
		ColorDrawable cd=new ColorDrawable(Color.TRANSPARENT);
		pw_cip.setBackgroundDrawable(cd);
		pw_cip.showAsDropDown(tv_name);
		// Focus and outside touch are set after showing, and update() applies them to the window
		// already on screen.
		pw_cip.setFocusable(true);
		pw_cip.setOutsideTouchable(true);
		pw_cip.update();
	}
	
	/**
	 * Does nothing while salePrice is empty. Otherwise shows a bottom popup with the airport, unit
	 * price, quantity and total, dims the activity window to 0.2 alpha, and wires plus, minus and
	 * submit buttons that all work on the shared number field.
	 */
	private void showPop(){
		if(!TextUtils.isEmpty(salePrice)){
			LinearLayout m_layout=(LinearLayout)getLayoutInflater().inflate(R.layout.layout_cip_buy, null);
			pw_buy=new PopupWindow(m_layout, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			pw_buy.setAnimationStyle(R.style.popwindow_bottom_anim);
			ColorDrawable cd=new ColorDrawable(Color.TRANSPARENT);
			pw_buy.setBackgroundDrawable(cd);
			WindowManager.LayoutParams lp=getWindow().getAttributes();
			lp.alpha=0.2f;
			getWindow().setAttributes(lp);
			pw_buy.showAtLocation(findViewById(R.id.layout_main), Gravity.BOTTOM,0,0);
			pw_buy.setFocusable(true);
			pw_buy.setTouchable(true);
			pw_buy.setOutsideTouchable(true);
			pw_buy.update();
			final Button btn_submit=(Button)m_layout.findViewById(R.id.btn_cip_submit);
			ImageButton btn_add=(ImageButton)m_layout.findViewById(R.id.btn_add);
			ImageButton btn_sub=(ImageButton)m_layout.findViewById(R.id.btn_sub);
			TextView tv_airport=(TextView)m_layout.findViewById(R.id.tv_airport);
			TextView tv_price=(TextView)m_layout.findViewById(R.id.tv_price);
			final TextView tv_amount=(TextView)m_layout.findViewById(R.id.tv_amount);
			final TextView tv_number=(TextView)m_layout.findViewById(R.id.tv_number);
			tv_airport.setText(airport.getAirportName());
			tv_price.setText(String.format(getString(R.string.cip_buy_price), salePrice));
			// The total is salePrice times number, truncated to an int: salePrice "88.5" with
			// number 3 gives 265.5, shown as 265.
			tv_amount.setText(String.valueOf((int)(Double.valueOf(salePrice)*number)));
			btn_add.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					number++;
					// Capped at 99: tapping plus at 99 first increments to 100, then clamps back
					// to 99.
					if(number>99){
						number=99;
					}
					tv_number.setText(String.valueOf(number));
					tv_amount.setText(String.valueOf((int)(Double.valueOf(salePrice)*number)));
				}
			});
			btn_sub.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					number--;
					// Floored at 1 in the same way: tapping minus at 1 goes to 0, then back to 1.
					if(number<1){
						number=1;
					}
					tv_number.setText(String.valueOf(number));
					tv_amount.setText(String.valueOf((int)(Double.valueOf(salePrice)*number)));
				}
			});
			btn_submit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					saveOrder();
				}
			});
			// Dismissal restores full window opacity and resets the quantity to 1, so the next
			// popup starts fresh.
			pw_buy.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					number=1;
					WindowManager.LayoutParams lp=getWindow().getAttributes();
					lp.alpha=1.0f;
					getWindow().setAttributes(lp);
					pw_buy=null;
				}
			});
		}
	}
	
	/**
	 * Posts the airport id, cipId and quantity. On success it closes the buy popup and opens
	 * PayActivity with the returned order number, order type 7 and the total amount, expecting a
	 * result under REQUEST_PAY.
	 */
	private void saveOrder(){
		String url="https://m.app.example/VirtualCard-v5/orderCip/save";
		RequestParams params=new RequestParams();
		params.addBodyParameter("airportId", airport.getAirportId());
		params.addBodyParameter("cipId", cipId);
		params.addBodyParameter("num", String.valueOf(number));
		// Copied before the request because dismissing the popup in the callback fires onDismiss,
		// which resets number to 1; the amount must use the quantity that was submitted.
		final int count=number;
		MyHttpClient.post(url, true, params, new HttpCallBack(){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				if(pw_buy!=null){
					pw_buy.dismiss();
					pw_buy=null;
				}
				try {
					orderNo=jsonObject.getString("orderNo");
					Intent intent=new Intent(CIPActivity.this, PayActivity.class);
					intent.putExtra("orderNo", orderNo);
					intent.putExtra("orderType", 7);
					// Unlike the popup total, this amount is not truncated: "88.5" times 3 passes
					// 265.5.
					intent.putExtra("amount", Double.valueOf(salePrice)*count);
					startActivityForResult(intent, REQUEST_PAY);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
