/*
 * Fills consumption-record rows from list beans: time, name, site name, point and person count as
 * text, plus a picture loaded from its URL. Taps on ll_item are reported through the adapter's
 * item-child click listener.
 */
package com.lantavo.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CardConsumerecordResult;

import java.util.List;

import app.image.ImageLoader2;

public class CardConsumerecordAdapter extends BaseQuickAdapter<CardConsumerecordResult.ListBean, BaseViewHolder> {
    public CardConsumerecordAdapter(int layoutResId, List<CardConsumerecordResult.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardConsumerecordResult.ListBean item) {
        helper.setText(R.id.tv_time, item.getConsumetime())
                .setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_airport, item.getTrafficsiteName())
                .setText(R.id.tv_point, item.getPoint() + "")
                .setText(R.id.tv_personcount, item.getPersonCount() + "");
        helper.addOnClickListener(R.id.ll_item);

        //服务图片
        ImageLoader2.load(helper.getView(R.id.img), item.getImgUrl()).withDefaults().show();
    }
}
