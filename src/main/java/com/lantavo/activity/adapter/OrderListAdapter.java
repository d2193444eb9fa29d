/*
 * Shows orders in item_order rows, each order a map of string fields keyed by server names such as
 * "title", "statusText" and "orderNo". Every field goes into its own TextView. A field left empty
 * hides its enclosing row, so one layout serves every kind of order. The "payFlag" and "cancel"
 * values decide whether the pay and cancel buttons appear. Pay opens PayActivity for a result.
 * Cancel posts the order number after confirmation and, on success, restarts OrderListActivity
 * with the same type and finishes the current activity, so context must be an Activity.
 */
package com.lantavo.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.OrderListActivity;
import com.lantavo.mvp.view.activity.PayActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.ui.DialogNormal;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 订单列表的adapter
 */
public class OrderListAdapter extends BaseAdapter {

	/**
	 * One map per order. Each map needs "payFlag" and "cancel" entries, because getView calls
	 * equals on them directly.
	 */
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	/**
	 * Request code used to start PayActivity.
	 */
	private final int REQUEST_PAY = 1; // 去支付
	/**
	 * Passed unchanged to OrderListActivity when the list is reopened after a cancellation.
	 */
	private int type;

	public OrderListAdapter(Context context,
			ArrayList<HashMap<String, String>> list, int type) {
		this.context = context;
		this.list = list;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Only a LinearLayout convertView is recycled. On reuse the button tags are moved to the
		// new position, since the click listeners set at inflation read the order index from them.
		if (convertView != null && convertView instanceof LinearLayout) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
			holder.tv_pay.setTag(position);
			holder.tv_cancel.setTag(position);
		} else {
			view = View.inflate(context, R.layout.item_order, null);
			holder = new ViewHolder();
			holder.tv_type = (TextView) view.findViewById(R.id.tv_orderType);
			holder.tv_state = (TextView) view.findViewById(R.id.tv_orderState);
			holder.tv_start = (TextView) view.findViewById(R.id.tv_start);
			holder.tv_end = (TextView) view.findViewById(R.id.tv_end);
			holder.tv_usedate = (TextView) view.findViewById(R.id.tv_usedate);
			holder.tv_airport = (TextView) view.findViewById(R.id.tv_airport);
			holder.tv_lounge = (TextView) view.findViewById(R.id.tv_lounge);
            holder.tv_donateName = (TextView) view.findViewById(R.id.tv_donate_name);
            holder.tv_donatePhone = (TextView) view.findViewById(R.id.tv_donate_phone);
            holder.tv_donatePoint = (TextView) view.findViewById(R.id.tv_donate_point);
            holder.tv_membershipName = (TextView) view.findViewById(R.id.tv_membership_name);
            holder.tv_membershipPhone = (TextView) view.findViewById(R.id.tv_membership_phone);
            holder.tv_membershipNo = (TextView) view.findViewById(R.id.tv_membership_no);
            holder.tv_rechargeNo = (TextView) view.findViewById(R.id.tv_recharge_no);
            holder.tv_rechargePoint = (TextView) view.findViewById(R.id.tv_recharge_point);
            holder.tv_cash_recharge = (TextView) view.findViewById(R.id.tv_cash_recharge);
            holder.tv_amount = (TextView) view.findViewById(R.id.tv_amount);
			holder.tv_pay = (TextView) view.findViewById(R.id.tv_gopay);
			holder.tv_cancel = (TextView) view
					.findViewById(R.id.tv_order_cancel);
			view.setTag(holder);

            // The tags hold the order index; the listeners below are attached once per inflated
            // row.
            holder.tv_pay.setTag(position);
			holder.tv_cancel.setTag(position);

			holder.tv_pay.setOnClickListener(new View.OnClickListener() {// 去支付按钮的点击事件

						@Override
						public void onClick(View v) {
							// Looks up the order through the button's current tag and passes its
							// "orderNo" to PayActivity.
							Intent intent = new Intent(context,
									PayActivity.class);
							intent.putExtra("orderNo", list.get(
									Integer.valueOf(v.getTag().toString())).get(
									"orderNo"));
							((Activity) context).startActivityForResult(intent,
									REQUEST_PAY);
						}
					});

			holder.tv_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Cancels the order whose index is in the tag; cancel() prepares a
					// confirmation dialog before any request is sent.
					cancel(list.get(Integer.valueOf(v.getTag().toString())).get("orderNo"));
				}
			});
		}
		// Every field is rebound on each call. A key missing from the map yields null, which
		// TextView shows as empty text, so the checks below hide that field.
		holder.tv_type.setText(list.get(position).get("title"));
		holder.tv_state.setText(list.get(position).get("statusText"));
		holder.tv_start.setText(list.get(position).get("upAddress"));
		holder.tv_end.setText(list.get(position).get("downAddress"));
		holder.tv_usedate.setText(list.get(position).get("serviceDate"));
		holder.tv_airport.setText(list.get(position).get("airportName"));
		holder.tv_lounge.setText(list.get(position).get("loungeName"));
		holder.tv_donateName.setText(list.get(position).get("donateName"));
        holder.tv_donatePhone.setText(list.get(position).get("donatePhone"));
        holder.tv_donatePoint.setText(list.get(position).get("donatePoint"));
        holder.tv_membershipNo.setText(list.get(position).get("membershipNo"));
        holder.tv_membershipName.setText(list.get(position).get("membershipName"));
        holder.tv_membershipPhone.setText(list.get(position).get("membershipPhone"));
        holder.tv_rechargeNo.setText(list.get(position).get("rechargeDragoncode"));
        holder.tv_rechargePoint.setText(list.get(position).get("rechargePoint"));
        holder.tv_cash_recharge.setText(list.get(position).get("cashRecharge"));
        holder.tv_amount.setText(list.get(position).get("amountText"));

		// Each check below hides the TextView's parent, and so also whatever shares that parent,
		// when the text is empty. It shows the parent again otherwise, so a recycled row does not
		// keep the state of an earlier order.
		if (TextUtils.isEmpty(holder.tv_type.getText().toString())) {
			((View)holder.tv_type.getParent()).setVisibility(View.GONE);
		} else {
			((View)holder.tv_type.getParent()).setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(holder.tv_state.getText().toString())) {
			((View)holder.tv_state.getParent()).setVisibility(View.GONE);
		} else {
			((View)holder.tv_state.getParent()).setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(holder.tv_start.getText().toString())) {
			((View)holder.tv_start.getParent()).setVisibility(View.GONE);
		} else {
			((View)holder.tv_start.getParent()).setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(holder.tv_end.getText().toString())) {
			((View)holder.tv_end.getParent()).setVisibility(View.GONE);
		} else {
			((View)holder.tv_end.getParent()).setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(holder.tv_usedate.getText().toString())) {
			((View)holder.tv_usedate.getParent()).setVisibility(View.GONE);
		} else {
			((View)holder.tv_usedate.getParent()).setVisibility(View.VISIBLE);
		}
		if (TextUtils.isEmpty(holder.tv_airport.getText().toString())) {
			((View)holder.tv_airport.getParent()).setVisibility(View.GONE);
		} else {
			((View)holder.tv_airport.getParent()).setVisibility(View.VISIBLE);
		}
		// Unlike the other checks, the lounge name only toggles its own visibility and leaves its
		// parent as it is.
		if (TextUtils.isEmpty(holder.tv_lounge.getText().toString())) {
			holder.tv_lounge.setVisibility(View.GONE);
		} else {
			holder.tv_lounge.setVisibility(View.VISIBLE);
		}
        if (TextUtils.isEmpty(holder.tv_donateName.getText().toString())) {
            ((View) holder.tv_donateName.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_donateName.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_donatePhone.getText().toString())) {
            ((View) holder.tv_donatePhone.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_donatePhone.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_donatePoint.getText().toString())) {
            ((View) holder.tv_donatePoint.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_donatePoint.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_rechargeNo.getText().toString())) {
            ((View) holder.tv_rechargeNo.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_rechargeNo.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_rechargePoint.getText().toString())) {
            ((View) holder.tv_rechargePoint.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_rechargePoint.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_cash_recharge.getText().toString())) {
            ((View) holder.tv_cash_recharge.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_cash_recharge.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_amount.getText().toString())) {
            ((View) holder.tv_amount.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_amount.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_membershipNo.getText().toString())) {
            ((View) holder.tv_membershipNo.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_membershipNo.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_membershipName.getText().toString())) {
            ((View) holder.tv_membershipName.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_membershipName.getParent()).setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(holder.tv_membershipPhone.getText().toString())) {
            ((View) holder.tv_membershipPhone.getParent()).setVisibility(View.GONE);
        }else {
            ((View) holder.tv_membershipPhone.getParent()).setVisibility(View.VISIBLE);
        }

		// A "payFlag" of "0" shows the pay button and gives the state text the colour #910000. A
		// value of "1" or any other value hides the button and uses #949cba, so the last two
		// branches have the same effect.
		if (list.get(position).get("payFlag").equals("0")) {
			holder.tv_pay.setVisibility(View.VISIBLE);
			holder.tv_state.setTextColor(Color.parseColor("#910000"));
		} else if (list.get(position).get("payFlag").equals("1")) {
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_state.setTextColor(Color.parseColor("#949cba"));
		} else {
			holder.tv_pay.setVisibility(View.GONE);
			holder.tv_state.setTextColor(Color.parseColor("#949cba"));
		}

		// The cancel button shows only when "cancel" is exactly "1".
		if (list.get(position).get("cancel").equals("1")) {
			holder.tv_cancel.setVisibility(View.VISIBLE);
		} else {
			holder.tv_cancel.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Caches every TextView of an order row so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tv_type;
		TextView tv_state;
		TextView tv_start;
		TextView tv_end;
		TextView tv_usedate;
		TextView tv_airport;
		TextView tv_lounge;
        TextView tv_donateName;
        TextView tv_donatePhone;
        TextView tv_donatePoint;
        TextView tv_membershipName;
        TextView tv_membershipPhone;
        TextView tv_membershipNo;
        TextView tv_rechargeNo;
        TextView tv_rechargePoint;
        TextView tv_cash_recharge;
        TextView tv_amount;
		TextView tv_pay;
		TextView tv_cancel;
	}

	// 取消订单
	private void cancel(final String orderNo) {

		// Sets up a DialogNormal with the cancel-order title, no body text and a relabelled cancel
		// button; only the OK button gets a listener here.
		final DialogNormal dialog = new DialogNormal(context);
		dialog.getTitle().setText(R.string.dialog_order_cancel);
		dialog.getContent().setVisibility(View.GONE);
		dialog.getBtnCancel().setText(R.string.dialog_cancel2);
		dialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the request is sent, so it is gone whatever the
				// request's outcome.
				dialog.dismiss();

				String url = "https://m.service.example/VirtualCard-v5/pay/cancel";
				RequestParams params = new RequestParams();
				// The order number is the only parameter sent.
				params.addBodyParameter("orderNo", orderNo);
				MyHttpClient.post(url, true, params, new HttpCallBack() {

					@Override
					public void onSuccess(JSONObject jsonObject) {
						// On success, the list activity is reopened with the same type and this
						// activity finishes. This reloads the orders instead of editing the
						// adapter's list in place.
						Intent intent = new Intent(context,
								OrderListActivity.class);
						intent.putExtra("type", type);
						context.startActivity(intent);
						((Activity) context).finish();
					}

				});
			}
		});

	}
}
