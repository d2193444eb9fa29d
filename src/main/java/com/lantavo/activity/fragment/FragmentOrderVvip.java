/*
 * Shows the detail of one VVIP order, with no price popup. onCreate reads the order number and a
 * JSON string from the arguments, and onCreateView binds the views and hands that JSON to
 * analyzeDetail. analyzeDetail fills the texts, stores the flags and the amount, and shows or
 * hides the pay and cancel text views. onClick either starts PayActivity or goes through cancel(),
 * whose confirmed request makes getDetail fetch the order again and reparse it.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 订单详情-VVIP */
public class FragmentOrderVvip extends BaseFragment {
	private TextView tv_airport;
	private TextView tv_orderNo;
	private TextView tv_usedate;
	private TextView tv_flightNum;
	private TextView tv_service;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_note;
	private TextView tv_amount;
	private TextView tv_pay;
	private TextView tv_cancel;

	private String cancel;// 是否能取消（1-可以，0-不可以）
	private String payFlag;// 是否需要支付（0-未支付，显示支付按钮）
	private double amount;// 支付金额
	private String orderNo;
	View root;
	/**
	 * The request code for the pay intent; the activity starts PayActivity, so the result reaches
	 * the activity's onActivityResult rather than this fragment.
	 */
	private final int REQUEST_PAY = 1;
	private String data;
	private String point;// 积分

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arguments must be set before onCreateView, which parses data straight away.
		orderNo = getArguments().getString("orderNo");
		data = getArguments().getString("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_order_detail_vvip, null);
		tv_airport = (TextView) findViewById(R.id.tv_vvip_airport);
		tv_orderNo = (TextView) findViewById(R.id.tv_vvip_orderNo);
		tv_usedate = (TextView) findViewById(R.id.tv_vvip_date);
		tv_flightNum = (TextView) findViewById(R.id.tv_vvip_flight);
		tv_service = (TextView) findViewById(R.id.tv_vvip_type);
		tv_name = (TextView) findViewById(R.id.tv_vvip_passenger);
		tv_phone = (TextView) findViewById(R.id.tv_vvip_phone);
		tv_note = (TextView) findViewById(R.id.tv_vvip_note);
		tv_amount = (TextView) findViewById(R.id.tv_vvip_price);
		// Pay and cancel are text views here; the ones looked up with true are those that onClick
		// handles.
		tv_pay = (TextView) findViewById(R.id.tv_vvip_pay, true);
		tv_cancel = (TextView) findViewById(R.id.tv_vvip_cancel, true);
		// A malformed data string is only logged, so the views keep their layout defaults.
		try {
			analyzeDetail(new JSONObject(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_vvip_pay:// 支付
			Intent intent = new Intent(getActivity(), PayActivity.class);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("point", 1);
			// The amount last parsed by analyzeDetail, or 0.0 if no parse has reached that key.
			intent.putExtra("amount", amount);
			getActivity().startActivityForResult(intent, REQUEST_PAY);
			break;
		case R.id.tv_vvip_cancel:// 取消订单
			cancel();
			break;
		default:
			break;
		}
	}

	/* 弹出确认对话框，确认后取消订单并刷新详情 */
	private void cancel() {
		final DialogNormal dialog = new DialogNormal(getActivity());
		dialog.getTitle().setText(R.string.dialog_order_cancel);
		dialog.getContent().setVisibility(View.GONE);
		dialog.getBtnCancel().setText(R.string.dialog_cancel2);
		// The OK listener dismisses the dialog before posting the order number to the cancel
		// endpoint.
		dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String url = "https://m.travelhost.example/VirtualCard-v5/pay/cancel";
				RequestParams params = new RequestParams();
				params.addBodyParameter("orderNo", orderNo);
				MyHttpClient.post(url, true, params, new HttpCallBack() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						// Fetching the detail again applies the server's new cancel and payFlag
						// values to the two actions.
						getDetail();
					}

				});

			}
		});
	}

	private void analyzeDetail(JSONObject jsonObject) {
		try {
			// Any missing required key throws here and ends the method, so later views, fields and
			// visibilities stay as they were.
			JSONObject object = jsonObject.getJSONObject("detail");
			tv_airport.setText(object.getString("airportName"));
			tv_orderNo.setText(object.getString("orderNo"));
			tv_usedate.setText(object.getString("serviceDate"));
			tv_flightNum.setText(object.getString("flightNumber"));
			tv_service.setText(object.getString("vvipType"));
			tv_name.setText(object.getString("name") + "(" + object.getString("personNum") + "人)");
			tv_phone.setText(object.getString("phone"));
			tv_note.setText(object.getString("note"));
			tv_amount.setText(object.getString("amountText"));
			// Only cancel is optional; if it is absent it counts as "0", which hides the cancel
			// action.
			cancel = object.has("cancel") ? object.getString("cancel") : "0";
			payFlag = object.getString("payFlag");
			amount = object.getDouble("amount");
			
			if (cancel.equals("1")) {
				tv_cancel.setVisibility(View.VISIBLE);
			} else {
				tv_cancel.setVisibility(View.GONE);
			}
			// Only the exact string "0" shows the pay action.
			if (payFlag.equals("0")) {
				tv_pay.setVisibility(View.VISIBLE);
			} else {
				tv_pay.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDetail() {
		String url = "https://m.travelhost.example/VirtualCard-v5/order/detail";
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", orderNo);
		// The reply goes through analyzeDetail, so it must hold a detail object shaped like the
		// one in the data argument; fields are overwritten in place.
		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeDetail(jsonObject);
			}
		});
	}

	@Override
	public View getRootView() {
		// Null until onCreateView has run.
		return root;
	}
}
