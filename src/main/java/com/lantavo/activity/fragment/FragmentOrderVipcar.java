/*
 * Shows the detail of one VIP car order. onCreate takes the order number and a JSON string from
 * the arguments, and onCreateView binds the views and passes that JSON to analyzeDetail.
 * analyzeDetail fills the text views, stores the price parts and the cancel and pay flags in
 * fields, and shows or hides the two buttons. In onClick, the detail link opens a price popup that
 * showDetail builds from the stored price fields, and the pay button starts PayActivity. The
 * cancel button goes through cancel(), whose confirmed request is followed by getDetail, which
 * fetches the order again and runs analyzeDetail on the reply.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.utils.Formula;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/** 订单详情-VIP用车 */
public class FragmentOrderVipcar extends BaseFragment {

	private TextView tv_start;
	private TextView tv_end;
	private TextView tv_orderNo;
	private TextView tv_usedate;
	private TextView tv_flightNum;
	private TextView tv_carType;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_service;
	private TextView tv_note;
	private TextView tv_amount;
	private Button btn_pay;
	private Button btn_cancel;

	private String cancel;// 是否能取消（1-可以，0-不可以）
	private String payFlag;// 是否需要支付（0-未支付，显示支付按钮）
	private double amount;// 支付金额
	/**
	 * The price parts are kept as text; a key absent from the detail leaves its field empty, and
	 * showDetail then hides the matching row.
	 */
	private String basePrice;// 基础价格
	private String beyondPrice;// 超里程价格
	private String nightPrice;// 夜间费用
	private String discount;// 折扣
	private String orderNo;
	View root;
	/**
	 * The request code sent with the pay intent; because the activity, not this fragment, starts
	 * PayActivity, the result goes to the activity's onActivityResult.
	 */
	private final int REQUEST_PAY = 1;
	private String data;
	private String point;// 积分

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both arguments must be present before onCreateView, which parses data at once; the order
		// number is reused by the pay, cancel and detail requests.
		orderNo = getArguments().getString("orderNo");
		data = getArguments().getString("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout parameters on the XML root are not applied; root is
		// what getRootView returns.
		root = inflater.inflate(R.layout.fragment_order_detail_vipcar, null);
		tv_start = (TextView) findViewById(R.id.tv_vipcar_start);
		tv_end = (TextView) findViewById(R.id.tv_vipcar_end);
		tv_orderNo = (TextView) findViewById(R.id.tv_vipcar_orderNo);
		tv_usedate = (TextView) findViewById(R.id.tv_vipcar_date);
		tv_flightNum = (TextView) findViewById(R.id.tv_vipcar_flight);
		tv_carType = (TextView) findViewById(R.id.tv_vipcar_cartype);
		tv_name = (TextView) findViewById(R.id.tv_vipcar_passenger);
		tv_phone = (TextView) findViewById(R.id.tv_vipcar_phone);
		tv_note = (TextView) findViewById(R.id.tv_vipcar_note);
		tv_amount = (TextView) findViewById(R.id.tv_vipcar_price);
		// The views looked up with true are the ones onClick handles.
		btn_pay = (Button) findViewById(R.id.btn_vipcar_pay, true);
		btn_cancel = (Button) findViewById(R.id.btn_vipcar_cancel, true);
		findViewById(R.id.tv_vipcar_info_detail, true);
		// A malformed data string is only logged, so the views and both buttons keep whatever the
		// layout gives them.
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
		case R.id.tv_vipcar_info_detail:// 详情
			showDetail(v);
			break;
		case R.id.btn_vipcar_pay:// 支付
			Intent intent = new Intent(getActivity(), PayActivity.class);
			intent.putExtra("orderNo", orderNo);
			intent.putExtra("point", 1);
			// The amount last parsed by analyzeDetail; it is 0.0 if no parse has reached that key.
			intent.putExtra("amount", amount);
			getActivity().startActivityForResult(intent, REQUEST_PAY);
			break;
		case R.id.btn_vipcar_cancel:// 取消订单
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
		// Only the OK button gets a listener here; it dismisses the dialog first and then posts
		// the order number to the cancel endpoint.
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
						// Fetching the detail again lets the server's new cancel and payFlag
						// values hide the buttons that no longer apply.
						getDetail();
					}

				});

			}
		});
	}

	private void analyzeDetail(JSONObject jsonObject) {
		try {
			// A missing required key makes getString throw and stops the method at that point, so
			// later views, fields and button visibilities keep their previous values.
			JSONObject object = jsonObject.getJSONObject("detail");
			tv_start.setText(object.getString("upAddress"));
			tv_end.setText(object.getString("downAddress"));
			tv_orderNo.setText(object.getString("orderNo"));
			tv_usedate.setText(object.getString("serviceDate"));
			tv_carType.setText(object.getString("carType"));
			tv_flightNum.setText(object.getString("flightNumber"));
			tv_name.setText(object.getString("name") + "(" + object.getString("personNum") + "人)");
			tv_phone.setText(object.getString("phone"));
			tv_note.setText(object.getString("note"));
			tv_amount.setText(object.getString("amountText"));
			// Only cancel and the four price parts are optional; a missing cancel counts as "0",
			// which hides the cancel button.
			cancel = object.has("cancel") ? object.getString("cancel") : "0";
			payFlag = object.getString("payFlag");
			amount = object.getDouble("amount");
			basePrice = object.has("basePrice") ? object.getString("basePrice") : "";
			beyondPrice = object.has("beyongKmPrice") ? object.getString("beyongKmPrice") : "";
			nightPrice = object.has("nightPrice") ? object.getString("nightPrice") : "";
			discount = object.has("discount") ? object.getString("discount") : "";
			
			if (cancel.equals("1")) {
				btn_cancel.setVisibility(View.VISIBLE);
			} else {
				btn_cancel.setVisibility(View.GONE);
			}
			// Only the exact string "0" shows the pay button; any other value, such as "1", hides
			// it.
			if (payFlag.equals("0")) {
				btn_pay.setVisibility(View.VISIBLE);
			} else {
				btn_pay.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getDetail() {
		String url = "https://m.travelhost.example/VirtualCard-v5/order/detail";
		RequestParams params = new RequestParams();
		params.addBodyParameter("orderNo", orderNo);
		MyHttpClient.post(url, true, params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				analyzeDetail(jsonObject);
			}

		});
	}

	// 点详情时弹出价格明细
	private void showDetail(View v) {
		LinearLayout layout = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.layout_vipcar_detail_tip, null);
		final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tv_initPrice = (TextView) layout.findViewById(R.id.tv_initprice);
		TextView tv_beyondprice = (TextView) layout.findViewById(R.id.tv_beyondprice);
		TextView tv_nightcost = (TextView) layout.findViewById(R.id.tv_nightcost);
		TextView tv_discount = (TextView) layout.findViewById(R.id.tv_discount);

		// A price row is hidden when its value is null, empty or exactly "0". The discount row is
		// hidden only when it is null or empty, so a discount of "0" is still shown. The fields
		// are null only while analyzeDetail has not yet set them.
		if (basePrice != null && basePrice.length() > 0 && !basePrice.equals("0"))
			tv_initPrice.setText(basePrice);
		else
			layout.findViewById(R.id.layout_initprice).setVisibility(View.GONE);
		if (beyondPrice != null && beyondPrice.length() > 0 && !beyondPrice.equals("0"))
			tv_beyondprice.setText(beyondPrice);
		else
			layout.findViewById(R.id.layout_beyondprice).setVisibility(View.GONE);
		if (nightPrice != null && nightPrice.length() > 0 && !nightPrice.equals("0"))
			tv_nightcost.setText(nightPrice);
		else
			layout.findViewById(R.id.layout_nightcost).setVisibility(View.GONE);
		if (discount != null && discount.length() > 0)
			tv_discount.setText(discount);
		else
			layout.findViewById(R.id.layout_discount).setVisibility(View.GONE);

		// 0x000000 has an alpha of 0, so the background is fully transparent; with focusable and
		// outside-touchable also set, a touch outside the popup closes it.
		ColorDrawable cd = new ColorDrawable(0x000000);
		pw.setBackgroundDrawable(cd);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		// Measuring with unspecified specs gives the content its wanted size, which the position
		// below needs before the popup is shown.
		pw.getContentView().measure(0, 0);
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		// x puts the popup's right edge 18dp in from the width Formula.getWidth reports, and y
		// puts its bottom 5dp above the tapped view's top. For example, with a width of 1080, a
		// popup of 400 by 200, 18dp = 54px, 5dp = 15px and a view top of 900, x = 1080 − 400 − 54
		// = 626 and y = 900 − 200 − 15 = 685.
		pw.showAtLocation(
				v,
				Gravity.NO_GRAVITY,
				Formula.getWidth(getActivity()) - pw.getContentView().getMeasuredWidth()
						- Formula.dip2px(getActivity(), 18), loc[1] - pw.getContentView().getMeasuredHeight()
						- Formula.dip2px(getActivity(), 5));
		pw.update();
	}

	@Override
	public View getRootView() {
		// Null until onCreateView has run.
		return root;
	}
}
