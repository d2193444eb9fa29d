/*
 * Renders flight-detail entries in three layouts, title, service and product, chosen by each
 * bean's item type. When attached to a grid, service entries take one span and all others two, so
 * services sit side by side between full-width rows. Tapping any row passes that bean's action
 * through handleAction and openAction to ActionRouter with the adapter's context.
 */
package com.lantavo.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FlightProductBean;

import java.util.List;

import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class FlightProductAdapter extends BaseMultiItemQuickAdapter<FlightProductBean, BaseViewHolder> {

	/**
	 * These must equal the values FlightProductBean.getItemType returns, because the base adapter
	 * picks the layout by that type.
	 */
	private static final int TYPE_TITLE = 1;
	private static final int TYPE_SERVICE = 2;
	private static final int TYPE_PRODUCT = 3;

	public FlightProductAdapter(List<FlightProductBean> data) {
		super(data);
		addItemType(TYPE_TITLE, R.layout.item_flight_detail_title);
		addItemType(TYPE_SERVICE, R.layout.item_flight_detail_service);
		addItemType(TYPE_PRODUCT, R.layout.item_flight_detail_product);

		setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// The adapter passed in is this adapter, so the position indexes the same data
				// list that was bound.
				handleAction(FlightProductAdapter.this, ((FlightProductBean) adapter.getData().get(position)).getAction());
			}
		});
	}

	@Override
	protected void convert(BaseViewHolder v, FlightProductBean item) {
		// A view type that was not registered above binds nothing.
		switch (v.getItemViewType()) {
			case TYPE_TITLE:
				convertTitleItem(v, item);
				break;
			case TYPE_SERVICE:
				convertServiceItem(v, item);
				break;
			case TYPE_PRODUCT:
				convertProductItem(v, item);
				break;
		}

	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		// No span lookup is installed for any other layout manager.
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gManager = (GridLayoutManager) manager;
			gManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// An empty list returns the full width of 2 without indexing, so get is never
					// called on an empty list.
					if (getData() == null || getData().size() <= 0) {
						return 2;
					}
					// service items take one column, everything else the full row
					if (getData().get(position).getItemType() == 2) {
						return 1;
					}
					return 2;
				}
			});
		}
	}

	/**
	 * A static bridge that forwards the action to the private openAction; it adds no logic of its
	 * own.
	 */
	static void handleAction(FlightProductAdapter flightProductAdapter, Object action) {
		flightProductAdapter.openAction(action);
	}

	private void convertProductItem(BaseViewHolder v, FlightProductBean item) {
		v.setText(R.id.tv_title, item.getTitle());
		v.setText(R.id.tv_des, item.getDes());

		TextView tv_score = v.getView(R.id.tv_score);
		// TextUtils.isEmpty is true for both null and "", so either one hides the score.
		if (TextUtils.isEmpty(item.getScore())) {
			tv_score.setVisibility(View.GONE);
		} else {
			tv_score.setVisibility(View.VISIBLE);
			v.setText(R.id.tv_score, item.getScore());
		}


		ImageView iv_img = v.getView(R.id.iv_img);
		ImageLoader2.load(iv_img, item.getImgUrl())
				.prepare()
				.show();
	}

	private void convertServiceItem(BaseViewHolder v, FlightProductBean item) {
		v.setText(R.id.tv_title, item.getTitle());
		v.setText(R.id.tv_des, item.getDes());

		ImageView iv_img = v.getView(R.id.iv_img);
		ImageLoader2.load(iv_img, item.getImgUrl())
				.prepare()
				.show();
	}

	/**
	 * The arrow shows only when the title has an action. A tap on a title without one still fires
	 * the item listener and passes null to ActionRouter.
	 */
	private void convertTitleItem(BaseViewHolder v, FlightProductBean item) {
		v.setText(R.id.tv_title, item.getTitle());
		ImageView iv_go = v.getView(R.id.iv_go);
		if (item.getAction() == null) {
			iv_go.setVisibility(View.GONE);
		} else {
			iv_go.setVisibility(View.VISIBLE);
		}
	}

	private void openAction(Object action) {
		ActionRouter.open(mContext, action, null);
	}


}
