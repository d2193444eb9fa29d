/*
 * Binds popular-lounge rows by loading the sort image into the crown view and the main image into
 * the picture view, then setting the lounge name and its city. Rows have no click handling of
 * their own.
 */
package com.lantavo.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.SharePopularListResult;

import java.util.List;

import app.image.ImageLoader2;

public class LoungerListAdapter extends BaseQuickAdapter<SharePopularListResult.ListBean, BaseViewHolder> {

	public LoungerListAdapter(int layoutResId, List<SharePopularListResult.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, SharePopularListResult.ListBean bean) {
		ImageLoader2.load(baseViewHolder.getView(R.id.iv_crown), bean.getSortImgUrl()).prepare().show();
		ImageLoader2.load(baseViewHolder.getView(R.id.iv_pic), bean.getImgUrl()).prepare().show();
		// The address field shows only the city name from the bean.
		baseViewHolder.setText(R.id.tv_lounge_name, bean.getName())
				.setText(R.id.tv_lounge_address, bean.getCityName());
	}
}
