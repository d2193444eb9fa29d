/*
 * Binds meal-ticket offers: the order amount styled by TextFormatUtils, the par value, a row of
 * tag labels built in code on every bind, and a pay button whose taps reach the item-child
 * listener.
 */
package com.lantavo.mvp.view.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.MealTicketsResult;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import java.util.List;

import app.helper.DensityUtils;
import app.util.TextFormatUtils;

public class MealTicketsAdapter extends BaseQuickAdapter<MealTicketsResult.ListBean, BaseViewHolder> {

	/**
	 * The raw List is passed through unchecked; its elements must be MealTicketsResult.ListBean,
	 * or a ClassCastException is thrown when a row binds.
	 */
	public MealTicketsAdapter(int layoutResId, List data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, MealTicketsResult.ListBean item) {
		helper.setText(R.id.tv_order_amount, TextFormatUtils.applyNumberStyle(item.getOrderAmount(), 0xFF0A2333, 2.8F))
				.setText(R.id.tv_par, item.getPar());
		// ll_tags is cleared before tags are appended, so a reused holder shows only this item's labels.
		LinearLayout layout = helper.getView(R.id.ll_tags);
		layout.removeAllViews();

		// A single LayoutParams object is shared by every tag view; each label wraps its text and
		// has a 12dp right margin.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, DensityUtils.dp2px(mContext, 12), 0);
		// getTags() must not be null; an empty list leaves the row with no labels.
		for (int i = 0; i < item.getTags().size(); i++) {
			MyTextView tags = new MyTextView(mContext);
			tags.setText(item.getTags().get(i));
			tags.setTextColor(Color.parseColor("#804949"));
			tags.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
			tags.setTypeface(MyTypeFace.MEDIUM);
			// The padding of 7dp on the sides and 2dp on top and bottom is converted to pixels for
			// each label.
			tags.setPadding(DensityUtils.dp2px(mContext, 7), DensityUtils.dp2px(mContext, 2), DensityUtils.dp2px(mContext, 7), DensityUtils.dp2px(mContext, 2));
			tags.setBackgroundResource(R.drawable.bg_empty_804949_r5);
			tags.setLayoutParams(layoutParams);
			layout.addView(tags);
		}
		helper.addOnClickListener(R.id.tv_pay);
	}
}
