/*
 * Binds home lounge cards: title, location, star rating, image, tag strip, working state, an
 * optional map icon and an optional label badge with a colored border. Tapping a card opens its
 * action through ActionRouter. The badge branch is the only place that recolors a view's
 * background drawable.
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
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.model.bean.LoungeLableTagBean;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.widget.ProductStarsView;
import com.lantavo.widget.WorkingStateView;

import app.helper.DensityUtils;
import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class HomeLoungeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

	public HomeLoungeAdapter() {
		super(R.layout.item_home_lounge);
		setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The bean is looked up in this adapter's own data at the tapped position.
				ActionRouter.open(mContext, getData().get(position).getAction(), null);
			}
		});
	}

	@Override
	protected void convert(BaseViewHolder v, HomeBean item) {

		v.setText(R.id.tv_title, item.getTitle());
		v.setText(R.id.tv_location, item.getLocation());

		ProductStarsView starsView = v.getView(R.id.starsView);
		starsView.bindData(item.getScore(), item.getScoreDes(), item.getCommentCountDesc(), 0);

		ImageView iv_img = v.getView(R.id.iv_img);
		ImageView iv_tag = v.getView(R.id.iv_tag);
		View view_border = v.getView(R.id.view_border);
		ImageLoader2.load(iv_img, item.getImgUrl())
				.placeholder(R.drawable.product_holder_middle)
				.prepare()
				.show();

		LabelScrollViews labelViews = v.getView(R.id.labelViews);
		labelViews.setDate(item.getTags());

		WorkingStateView workingStateView = v.getView(R.id.workingStateView);
		workingStateView.setDate(item.getWorkingState());

		ImageView iv_map = v.getView(R.id.iv_map);
		// The map icon needs both a location object and a state of exactly "1"; a null location
		// hides the icon instead of throwing.
		if (item.getProductLocation() != null && "1".equals(item.getProductLocation().getState())) {
			iv_map.setVisibility(View.VISIBLE);
		} else {
			iv_map.setVisibility(View.GONE);
		}
		// Both branches set visibility, so a recycled card never keeps a badge or border from an
		// earlier item.
		if (item.getLableTag() != null) {
			LoungeLableTagBean lableTag = item.getLableTag();
			iv_tag.setVisibility(View.VISIBLE);
			view_border.setVisibility(View.VISIBLE);
			// The transparent placeholder keeps the badge area blank until the icon loads.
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
	 * mutate() gives this view its own drawable state, so the new stroke does not recolor other
	 * views built from the same background. The stroke is 1dp converted to pixels. strColor must
	 * be a format Color.parseColor accepts, such as "#RRGGBB", or it throws
	 * IllegalArgumentException. A background that is not a GradientDrawable is left as it is.
	 */
	private void setBorderColor(View v, String strColor) {
		Drawable drawable = v.getBackground();
		if (drawable != null && drawable instanceof GradientDrawable) {
			GradientDrawable gradientDrawable = (GradientDrawable) drawable.mutate();
			gradientDrawable.setStroke(DensityUtils.dp2px(mContext, 1), Color.parseColor(strColor));
		}
	}


}
