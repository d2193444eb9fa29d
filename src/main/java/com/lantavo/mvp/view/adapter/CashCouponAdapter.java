/*
 * Binds coupon beans into item_cash_coupon rows. Name, expiry date and description are always set.
 * The favour text and highest-discount lines show only when their values are non-empty. The status
 * then picks a label image and text colours: 0 keeps normal colours behind a transparent label, 1
 * and 2 grey the text with their own labels, and any other value greys it with the cannot-use
 * label.
 */
package com.lantavo.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.CashCouponBean;

import app.util.TextFormatUtils;

public class CashCouponAdapter extends BaseQuickAdapter<CashCouponBean, BaseViewHolder> {
    public CashCouponAdapter() {
        super(R.layout.item_cash_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CashCouponBean item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_date, item.getExpireDate());
        helper.setText(R.id.tv_des, item.getDesc());
        TextView tv_favorDesc = helper.getView(R.id.tv_favorDesc);
        // Hidden when empty, but its colour is still set below, so it needs no recolouring when a
        // later item shows it.
        if (TextUtils.isEmpty(item.getFavorDesc())) {
            tv_favorDesc.setVisibility(View.GONE);

        } else {
            // The favour text goes through TextFormatUtils.setNumberSize with a factor of 2.5
            // before display.
            tv_favorDesc.setText(TextFormatUtils.setNumberSize(item.getFavorDesc(), 2.5f));
            tv_favorDesc.setVisibility(View.VISIBLE);

        }
        TextView tv_favorDescMore = helper.getView(R.id.tv_favorDescMore);
        if (TextUtils.isEmpty(item.getHighestDiscount())) {
            tv_favorDescMore.setVisibility(View.GONE);

        } else {
            tv_favorDescMore.setText(item.getHighestDiscount());
            tv_favorDescMore.setVisibility(View.VISIBLE);

        }

        ImageView iv_status = helper.getView(R.id.iv_status);

        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_des = helper.getView(R.id.tv_des);

//        1、正常可使用
        if (item.getStatus() == 0) {
            // Status 0 sets a transparent image rather than hiding the view, which clears a label
            // left on a recycled row.
            iv_status.setImageResource(R.drawable.transparent);

            tv_title.setTextColor(0xFF0A2333);
            tv_date.setTextColor(0xFF9B9B9B);
            tv_des.setTextColor(0xFFAFAFAF);
            tv_favorDesc.setTextColor(0xFFFA4A3D);

        }
//        2、已使用
        else if (item.getStatus() == 1) {
            iv_status.setImageResource(R.drawable.label_coupons_used);

            tv_title.setTextColor(0xFFC2C2C2);
            tv_date.setTextColor(0xFFC2C2C2);
            tv_des.setTextColor(0xFFC2C2C2);
            tv_favorDesc.setTextColor(0xFFC2C2C2);
        }
//        3、已过期
        else if (item.getStatus() == 2) {
            iv_status.setImageResource(R.drawable.label_coupons_due);

            tv_title.setTextColor(0xFFC2C2C2);
            tv_date.setTextColor(0xFFC2C2C2);
            tv_des.setTextColor(0xFFC2C2C2);
            tv_favorDesc.setTextColor(0xFFC2C2C2);

        }
        // 不可使用
        else {
            // Reached by every status other than 0, 1 and 2, for example 3 or a negative value.
            iv_status.setImageResource(R.drawable.label_coupons_cannotuse);

            tv_title.setTextColor(0xFFC2C2C2);
            tv_date.setTextColor(0xFFC2C2C2);
            tv_des.setTextColor(0xFFC2C2C2);
            tv_favorDesc.setTextColor(0xFFC2C2C2);
        }
    }
}
