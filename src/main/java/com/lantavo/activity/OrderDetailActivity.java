/*
 * Loads one order's detail by orderNo and shows the fragment that matches its orderType. getDetail
 * posts the number, stores orderType and the whole response as a JSON string, then setFragment
 * picks one of eight fragments and passes orderNo and that string as arguments. onActivityResult
 * passes a successful REQUEST_PAY result back to the caller and closes.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lantavo.activity.fragment.FragmentOrderCIP;
import com.lantavo.activity.fragment.FragmentOrderCash;
import com.lantavo.activity.fragment.FragmentOrderDonate;
import com.lantavo.activity.fragment.FragmentOrderLounge;
import com.lantavo.activity.fragment.FragmentOrderMembership;
import com.lantavo.activity.fragment.FragmentOrderPoint;
import com.lantavo.activity.fragment.FragmentOrderVipcar;
import com.lantavo.activity.fragment.FragmentOrderVvip;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 订单详情界面
 *
 */
public class OrderDetailActivity extends BaseActivity {
	/**
	 * Read from the "orderNo" extra; getExtras must not be null here.
	 */
	private String orderNo;
	private final int REQUEST_PAY = 1;
	private int orderType;
	/**
	 * The full response, serialized so the chosen fragment can parse whatever it needs from it.
	 */
	private String data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		orderNo = getIntent().getExtras().getString("orderNo");
		getDetail();
	}

	/**
	 * 
	 * @Description: 选择frag
	 * @return: void
	 */
	private void setFragment() {
		Fragment fv = null;
		// Types 1 to 8 each map to a fragment; any other value closes the screen without showing
		// one.
		switch (orderType) {
		case 1:
			fv = new FragmentOrderMembership();
			break;
		case 2:
			fv = new FragmentOrderPoint();
			break;
		case 3:
			fv = new FragmentOrderVipcar();
			break;
		case 4:
			fv = new FragmentOrderVvip();
			break;
		case 5:
			fv = new FragmentOrderCash();
			break;
		case 6:
			fv = new FragmentOrderDonate();
			break;
		case 7:
			fv = new FragmentOrderCIP();
			break;
		case 8:
			fv = new FragmentOrderLounge();
			break;
		default:
			finish();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("orderNo", orderNo);
		bundle.putString("data", data);
		fv.setArguments(bundle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.layout_content, fv);
		// Allowing state loss avoids the IllegalStateException that commit() throws when the
		// network callback arrives after the activity's state has been saved.
		ft.commitAllowingStateLoss();
	}

	/**
	 * 
	 * @Description: 获取订单明细
	 * @return: void
	 */
	private void getDetail() {
		String url = "http://m.service.example/VirtualCard-v5/order/detail";
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", orderNo);
		MyHttpClient.post(url, true, params, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject json) {
				try {
					// orderType sits inside the "detail" object. If it is missing, the exception
					// is only logged and no fragment is shown.
					orderType = json.getJSONObject("detail").getInt("orderType");
					data = json.toString();
					setFragment();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the payment request with RESULT_OK closes this screen, reporting RESULT_OK to
		// whichever screen started it.
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
