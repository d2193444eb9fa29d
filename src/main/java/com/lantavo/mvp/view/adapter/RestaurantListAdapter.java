/*
 * Binds restaurant rows and, on a row click, opens that restaurant's action through ActionRouter.
 * Each bind fills in the name, the location, a star rating with score and comment text, and a
 * cover image with a placeholder. It also sets the business labels and a map icon whose visibility
 * depends on the location state.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.RestaurantBean;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.widget.ProductStarsView;

import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class RestaurantListAdapter extends BaseQuickAdapter<RestaurantBean, BaseViewHolder> {

    public RestaurantListAdapter() {
        super(R.layout.item_restaurant);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position from the click callback is used directly as the index into
                // getData().
                ActionRouter.open(mContext, getData().get(position).getAction(), null);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, RestaurantBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_location, item.getLocation());
        ProductStarsView bottomView = helper.getView(R.id.starsView);
        bottomView.bindData(item.getScore(), item.getScoreDesc(), item.getCommentCountDesc(), 0);

        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageLoader2.load(iv_img, item.getImgUrl()).placeholder(R.drawable.product_holder_middle).build().show();

        LabelScrollViews labelViews = helper.getView(R.id.labelViews);
        labelViews.setDate(item.getBusinessList());

        ImageView iv_map = helper.getView(R.id.iv_map);
        // The map icon is shown only when a product location exists and its state is exactly the
        // string "1". A missing location or any other state hides it.
        if (item.getProductLocation() != null && "1".equals(item.getProductLocation().getState())) {
            iv_map.setVisibility(View.VISIBLE);
        } else {
            iv_map.setVisibility(View.GONE);
        }
    }
}
