/*
 * Lists key and value lines from a LimousineResult, with a tappable phone icon on lines flagged
 * for it.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.LimousineResult;

import java.util.List;

public class ItineraryStateAdapter extends BaseQuickAdapter<LimousineResult.InfoBean.ListBean, BaseViewHolder> {
	public ItineraryStateAdapter(int layoutResId, List<LimousineResult.InfoBean.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, LimousineResult.InfoBean.ListBean item) {
		// A full-width colon is appended to every key, so even an empty key shows the colon.
		helper.setText(R.id.tv_key, item.getKey() + "：")
				.setText(R.id.tv_value, item.getValue());
		// Only the exact string "true" shows the icon and registers its click; "TRUE", null or any
		// other value hides it.
		if ("true".equals(item.getPhoneFlag())) {
			helper.getView(R.id.iv_phone).setVisibility(View.VISIBLE);
			helper.addOnClickListener(R.id.iv_phone);
		} else {
			helper.getView(R.id.iv_phone).setVisibility(View.GONE);
		}

	}
}
