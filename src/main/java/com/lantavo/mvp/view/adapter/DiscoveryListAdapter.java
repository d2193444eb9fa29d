/*
 * Binds activity list rows with a main title, a subtitle, a picture and an optional tip image. A
 * tap anywhere on the row sends the item's action to ActionRouter.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.DiscoveryListResult;

import java.util.List;

import app.image.ImageLoader2;

import app.jsbridge.ActionRouter;

public class DiscoveryListAdapter extends BaseQuickAdapter<DiscoveryListResult.ListBean, BaseViewHolder> {
    public DiscoveryListAdapter(int layoutResId, List<DiscoveryListResult.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryListResult.ListBean item) {

        // The handler is set on every bind, so a recycled row routes the item it now shows.
        helper.itemView.setOnClickListener(v -> openAction(item, v));
        helper.setText(R.id.tv_activityt_content, item.getSubTitle())
                .setText(R.id.tv_activity_name, item.getMainTitle());
        ImageLoader2.load(helper.getView(R.id.iv_activity_pic), item.getImageUrl()).withDefaults().show();
        // An empty prop hides the tip image so a recycled row shows no earlier tip.
        if (item.getProp() != null && !item.getProp().equals("")) {
            helper.getView(R.id.iv_tips).setVisibility(View.VISIBLE);
            ImageLoader2.load(helper.getView(R.id.iv_tips), item.getProp()).withDefaults().show();
        } else {
            // INVISIBLE rather than GONE keeps the tip's space, so rows keep the same layout with
            // or without a tip.
            helper.getView(R.id.iv_tips).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The clicked view is passed in but not used; only the bean's action is routed.
     */
    private void openAction(DiscoveryListResult.ListBean listBean, View v) {
        ActionRouter.handleAction(mContext, listBean.getAction(), null);
    }

}
