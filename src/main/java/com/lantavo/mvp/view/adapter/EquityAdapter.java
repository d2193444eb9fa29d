/*
 * Binds each EquityBean to one item_equity row: title, organization line, date, value, a left
 * stripe and a status badge. Every bind first resets the text colors and hides the badge. An item
 * whose status is non-null and not "0" is then greyed out and given a badge, while any other item
 * gets a stripe picked from the adapter-wide product code.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.EquityBean;

public class EquityAdapter extends BaseQuickAdapter<EquityBean, BaseViewHolder> {

	/**
	 * Only the value 1 shows the detail link; the one-argument constructor sets 0.
	 */
	int detailMode;
	/**
	 * Picks the stripe for items in status "0" or null, so it must be non-null whenever such an
	 * item binds, because a switch on a null String throws NullPointerException.
	 */
	String productCode;

	public EquityAdapter(String productCode) {
		super(R.layout.item_equity);
		detailMode = 0;
		this.productCode = productCode;
	}

	public EquityAdapter(String productCode, int detailMode) {
		super(R.layout.item_equity);
		this.productCode = productCode;
		this.detailMode = detailMode;
	}

	@Override
	protected void convert(BaseViewHolder v, EquityBean item) {
		TextView tv_title = v.getView(R.id.tv_title);
		TextView tv_agentName = v.getView(R.id.tv_agentName);
		TextView tv_date = v.getView(R.id.tv_date);
		TextView tv_count = v.getView(R.id.tv_count);

		ImageView iv_left = v.getView(R.id.iv_left);
		ImageView iv_status = v.getView(R.id.iv_status);
		TextView tv_detail = v.getView(R.id.tv_detail);

		tv_title.setText(item.getName());
		tv_agentName.setText(mContext.getString(R.string.organization) + " " + item.getAgentName());
		tv_date.setText(item.getDateDesc());

		tv_count.setText(item.getValue());

		// Colors are reset on every bind because rows are recycled; without this a row that once
		// held a greyed item would stay grey.
		tv_title.setTextColor(0xff0a2333);
		tv_agentName.setTextColor(0xff9c9c9c);
		tv_date.setTextColor(0xff9c9c9c);
		tv_count.setTextColor(0xfffa4a3d);
		iv_status.setVisibility(View.GONE);

		if (detailMode == 1) {
			tv_detail.setVisibility(View.VISIBLE);
		} else {
			tv_detail.setVisibility(View.GONE);
		}
		// Registered even when the link is hidden, but a gone view takes no taps, so only mode 1
		// can deliver this click.
		v.addOnClickListener(R.id.tv_detail);

		// 1 已使用  2 即将到期  3 已过期   4 冻结中
		String status = item.getStatus();
		if (!"0".equals(status) && status != null) {
			iv_left.setBackgroundResource(R.drawable.bg_left_c2c2c2);
			tv_title.setTextColor(0xffc2c2c2);
			tv_agentName.setTextColor(0xffc2c2c2);
			tv_date.setTextColor(0xffc2c2c2);
			tv_count.setTextColor(0xffc2c2c2);
			iv_status.setVisibility(View.VISIBLE);

			switch (item.getStatus()) {
				case "1":
					iv_status.setImageResource(R.drawable.label_coupons_used);
					break;
				case "2":
					iv_status.setImageResource(R.drawable.label_coupons_due);
					break;
				case "3":
					iv_status.setImageResource(R.drawable.label_coupons_obsolete);
					break;
				case "4":
					iv_status.setImageResource(R.drawable.label_coupons_frozen);
					break;
				default:
					// A status outside "1" to "4" still greys the row but shows no badge.
					iv_status.setVisibility(View.GONE);
					break;
			}
		} else {
			// Code "6" and any unknown code get the same stripe.
			switch (productCode) {
				case "6":
					iv_left.setBackgroundResource(R.drawable.bg_left_913faa);
					break;
				case "12":
					iv_left.setBackgroundResource(R.drawable.bg_left_1e9781);
					break;
				case "cip":
					iv_left.setBackgroundResource(R.drawable.bg_left_006eb7);
					break;
				default:
					iv_left.setBackgroundResource(R.drawable.bg_left_913faa);
					break;
			}
		}

	}

}
