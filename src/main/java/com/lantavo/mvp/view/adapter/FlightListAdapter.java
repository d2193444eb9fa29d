/*
 * Shows flight rows with the route, departure and arrival times, carrier with flight number, and a
 * status label whose background follows the status code. When built with showAttend true, each row
 * also gets a focus button styled from the item's focus value, and taps on it reach the item-child
 * listener.
 */
package com.lantavo.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FlightBean;

public class FlightListAdapter extends BaseQuickAdapter<FlightBean, BaseViewHolder> {

	boolean showAttend;
	Context context;

	public FlightListAdapter(Context context, boolean showAttend) {
		super(R.layout.item_flightlist);
		this.context = context;
		this.showAttend = showAttend;
		setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});
	}

	@Override
	protected void convert(BaseViewHolder v, FlightBean item) {

		v.setText(R.id.tv_airport, item.getDeptAirportName() + " - " + item.getArrAirportName());
		v.setText(R.id.tv_deptTime, item.getDeptTime());
		v.setText(R.id.tv_arrTime, item.getArrTime());
		v.setText(R.id.tv_company, item.getFlightCompany() + item.getFlightNo());
		v.setText(R.id.tv_status, item.getCurrentStatus());

		TextView tv_status = v.getView(R.id.tv_status);
		tv_status.setBackgroundResource(getStatusBackground(item.getCurrentStatusCode()));

		TextView tv_attend = v.getView(R.id.tv_attend);
		if (showAttend) {
			tv_attend.setVisibility(View.VISIBLE);
		} else {
			tv_attend.setVisibility(View.GONE);
			// Returning here also skips registering the button's click, so with showAttend false
			// no focus taps are reported.
			return;
		}

		// 0 shows the plain focus text and 1 the already-focused text. Any other value disables
		// the button, sets the item's own description and then hides it.
		if (item.getFocusd() == 0) {
			tv_attend.setEnabled(true);
			tv_attend.setTextColor(0xff0a2333);
			tv_attend.setBackgroundResource(R.drawable.bg_full_f5f5f5_r12);
			tv_attend.setText(R.string.focus);
		} else if (item.getFocusd() == 1) {
			tv_attend.setEnabled(true);
			tv_attend.setTextColor(0xff9b9b9b);
			tv_attend.setBackgroundResource(R.drawable.bg_empty_e6e6e6_r12);
			tv_attend.setText(R.string.focus_already);
		} else {
			tv_attend.setEnabled(false);
			tv_attend.setTextColor(0xff9b9b9b);
			tv_attend.setBackgroundResource(R.drawable.bg_empty_e6e6e6_r12);
			tv_attend.setText(item.getFocusDesc());
			tv_attend.setVisibility(View.GONE);
		}

		v.addOnClickListener(R.id.tv_attend);
	}

	/**
	 * "D10" and "C10" share one background, "F10" and "G10" another, and every other code gets the
	 * default. A null code throws NullPointerException in this String switch.
	 */
	private int getStatusBackground(String code) {
		switch (code) {
			case "D10":
			case "C10":
				return R.drawable.bg_full_f35555_r11_0;
			case "F10":
			case "G10":
				return R.drawable.bg_full_ffb744_r11_0;
			default:
				return R.drawable.bg_full_23ad94_r11_0;
		}
	}
}
