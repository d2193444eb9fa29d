/*
 * Shows a membership order from the JSON passed in the fragment arguments, with pay and cancel
 * actions. analyzeDetail fills the fields and sets the pay and cancel buttons from "payFlag" and
 * "cancel". It hides the card-number and address rows when those optional values are empty, and
 * picks a tip by whether a card number exists. Cancel posts from a confirm dialog's OK button,
 * then refetches and re-parses the detail. Pay opens PayActivity with the order number and the
 * amount from the last parse.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class FragmentOrderMembership extends BaseFragment {
	/**
	 * The payment result is delivered to the host activity, which is the one calling
	 * startActivityForResult.
	 */
	private final int REQUEST_PAY = 0x001;

	View root;
	private TextView tv_head;
	private TextView tv_orderNo;
	private TextView tv_date;
	private TextView tv_amount;
	private TextView tv_address;
	private TextView tv_dragoncard;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_membership_tips;
	private TextView tv_pay;
	private TextView tv_cancel;

	private String data;
	private String orderNo;
	private double amount;
	private String payFlag;
	private String cancel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Needs an arguments Bundle containing "orderNo" and "data". Without one, getArguments is
		// null and this throws.
		orderNo = bundle.getString("orderNo");
		data = bundle.getString("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_order_detail_membership, null);
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		// The card-number view is bound to the tv_cardNo id and filled from "dragoncode".
		tv_dragoncard = (TextView) findViewById(R.id.tv_cardNo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_membership_tips = (TextView) findViewById(R.id.tv_membership_tips);
		// Pay and cancel use the two-argument lookup, and onClick switches on their ids.
		tv_pay = (TextView) findViewById(R.id.tv_pay, true);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel, true);

		try {
			JSONObject jsonObject = new JSONObject(data);
			analyzeDetail(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_pay:
			Intent intent = new Intent(getActivity(), PayActivity.class);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("amount", amount);
			getActivity().startActivityForResult(intent, REQUEST_PAY);
			break;
		case R.id.tv_cancel:
			cancel();
			break;
		}
	}

	/**
	 * Parses "detail" into the views. Optional keys fall back to "", but a missing required key
	 * throws and skips all later steps. For example, with no "name", the phone, tips and amount
	 * are not updated.
	 */
	private void analyzeDetail(JSONObject jsonObject) {
		try {
			JSONObject o = jsonObject.getJSONObject("detail");

			// An absent "cancel" is taken as "0", which hides the cancel button.
			if (o.has("cancel")) {
				cancel = o.getString("cancel");
			} else {
				cancel = "0";
			}
			payFlag = o.getString("payFlag");// 0 未支付

			if (cancel.equals("1")) {
				tv_cancel.setVisibility(View.VISIBLE);
			} else {
				tv_cancel.setVisibility(View.GONE);
			}

			if (payFlag.equals("0")) {
				tv_pay.setVisibility(View.VISIBLE);
			} else {
				tv_pay.setVisibility(View.GONE);
			}

			tv_head.setText(o.getString("title"));
			tv_orderNo.setText(o.getString("orderNo"));
			tv_date.setText(o.getString("orderDate"));

			tv_amount.setText(o.getString("amountText"));

			// An absent "dragoncode" gives an empty card number, which the check below turns into
			// a hidden row.
			tv_dragoncard
					.setText(o.has("dragoncode") ? o.getString("dragoncode")
							: "");

			// 没有卡号时隐藏卡号栏，并按有无卡号显示不同提示
			if (TextUtils.isEmpty(tv_dragoncard.getText().toString())) {
				((View) tv_dragoncard.getParent()).setVisibility(View.GONE);
				// With no card number, the membership tip resource is shown. With a card number,
				// tip1 is shown instead.
				tv_membership_tips.setText(R.string.order_detail_membership_tip);
			} else {
				((View) tv_dragoncard.getParent()).setVisibility(View.VISIBLE);
				tv_membership_tips.setText(R.string.order_detail_tip1);
			}
			// "address" is optional and is read as "" when absent.
			tv_address
					.setText(o.has("address") ? o.getString("address") : "");

			// The address row is hidden when there is no address.
			if (TextUtils.isEmpty(tv_address.getText())) {
				((View) tv_address.getParent()).setVisibility(View.GONE);
			} else {
				((View) tv_address.getParent()).setVisibility(View.VISIBLE);
			}

			tv_name.setText(o.getString("name"));
			tv_phone.setText(o.getString("phone"));

			// When "tips" is present, its text replaces the resource tip chosen above. When it is
			// absent, getString throws and that resource tip stays.
			tv_membership_tips.setText(o.getString("tips"));
			// The amount is read last, so any missing key earlier in the detail leaves the
			// previous amount in place.
			amount = o.getDouble("amount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the detail again by order number and re-applies it through analyzeDetail.
	 */
	private void getDetail() {
		String url = "https://m.travel-app.example/VirtualCard-v5/order/detail";
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("orderNo", orderNo);
		MyHttpClient.post(url, true, requestParams, new HttpCallBack() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeDetail(jsonObject);
			}
		});
	}

	private void cancel() {
		final DialogNormal dialog = new DialogNormal(getActivity());
		dialog.getTitle().setText(R.string.dialog_order_cancel);
		dialog.getContent().setVisibility(View.GONE);
		dialog.getBtnCancel().setText(R.string.dialog_cancel2);
		dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the cancel request is posted.
				dialog.dismiss();
				String url = "https://m.travel-app.example/VirtualCard-v5/pay/cancel";
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("orderNo", orderNo);
				MyHttpClient.post(url, true, requestParams, new HttpCallBack() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						// On a successful cancel, the detail is reloaded so the buttons follow the
						// new state.
						getDetail();
					}
				});
			}
		});
	}

	@Override
	public View getRootView() {
		return root;
	}
}
