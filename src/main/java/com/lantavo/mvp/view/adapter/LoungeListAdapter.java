/*
 * Binds lounge list cards with the same fields and badge logic as HomeLoungeAdapter. The tag strip
 * is filled from the business list, and a constructor flag can suppress the map icon. Tapping a
 * card opens its action through ActionRouter.
 */
package com.lantavo.mvp.view.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.LoungeBean;
import com.lantavo.mvp.model.bean.LoungeLableTagBean;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.widget.ProductStarsView;
import com.lantavo.widget.WorkingStateView;

import app.helper.DensityUtils;
import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class LoungeListAdapter extends BaseQuickAdapter<LoungeBean, BaseViewHolder> {

	/**
	 * Set once in the constructor; when false, the map icon stays hidden whatever each item's
	 * location state is.
	 */
	boolean showMap;

	public LoungeListAdapter(boolean showMap) {
		super(R.layout.item_lounge);
		this.showMap = showMap;

		setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The position indexes this adapter's getData(), and the action opens with the
				// adapter's context.
				ActionRouter.open(mContext, getData().get(position).getAction(), null);
			}
		});
	}

	@Override
	protected void convert(BaseViewHolder v, LoungeBean item) {

		v.setText(R.id.tv_title, item.getName());
		v.setText(R.id.tv_location, item.getLocation());

		ProductStarsView starsView = v.getView(R.id.starsView);
		starsView.bindData(item.getScore(), item.getScoreDesc(), item.getCommentCountDesc(), 0);

		ImageView iv_img = v.getView(R.id.iv_img);
		ImageView iv_tag = v.getView(R.id.iv_tag);
		View view_border = v.getView(R.id.view_border);
		ImageLoader2.load(iv_img, item.getImgUrl())
				.placeholder(R.drawable.product_holder_middle)
				.prepare()
				.show();

		LabelScrollViews labelViews = v.getView(R.id.labelViews);
		labelViews.setDate(item.getBusinessList());

		WorkingStateView workingStateView = v.getView(R.id.workingStateView);
		workingStateView.setDate(item.getWorkingState());

		ImageView iv_map = v.getView(R.id.iv_map);
		// showMap is checked first, so when it is false the location is never read.
		if (showMap && item.getProductLocation() != null && "1".equals(item.getProductLocation().getState())) {
			iv_map.setVisibility(View.VISIBLE);
		} else {
			iv_map.setVisibility(View.GONE);
		}
		// Both branches set badge and border visibility, so recycled rows drop a badge left by a
		// previous item.
		if (item.getLableTag() != null) {
			LoungeLableTagBean lableTag = item.getLableTag();
			iv_tag.setVisibility(View.VISIBLE);
			view_border.setVisibility(View.VISIBLE);
			ImageLoader2.load(iv_tag, lableTag.getListIcon())
					.placeholder(R.drawable.transparent)
					.prepare()
					.show();
			setBorderColor(view_border, lableTag.getBorderColor());
		} else {
			iv_tag.setVisibility(View.GONE);
			view_border.setVisibility(View.GONE);
		}

	}

	/**
	 * mutate() keeps the stroke change local to this view instead of every view sharing that
	 * drawable. A strColor that Color.parseColor cannot read throws IllegalArgumentException, and
	 * a background that is not a GradientDrawable is skipped.
	 */
	private void setBorderColor(View v, String strColor) {
		Drawable drawable = v.getBackground();
		if (drawable != null && drawable instanceof GradientDrawable) {
			GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
			gradientDrawable.setStroke(DensityUtils.dp2px(mContext, 1), Color.parseColor(strColor));
		}
	}

}
