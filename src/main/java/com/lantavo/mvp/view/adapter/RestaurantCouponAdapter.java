/*
 * Renders restaurant coupons: a fixed title resource, the validity text, the agent name and an
 * optional discount line with enlarged numbers. Each row is then styled from the coupon status.
 * Status 0 gets an empty label image and four separate text colors. Statuses 1, 2 and any other
 * value each get their own label drawable but the same grey on all four texts.
 */
package com.lantavo.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.RestaurantCouponBean;

import app.util.TextFormatUtils;

public class RestaurantCouponAdapter extends BaseQuickAdapter<RestaurantCouponBean, BaseViewHolder> {
    public RestaurantCouponAdapter() {
        super(R.layout.item_cash_coupon);
    }

    @Override
    protected void convert(BaseViewHolder holder, RestaurantCouponBean bean) {
        TextView tv_title = holder.getView(R.id.tv_title); // 标题
        TextView tv_date = holder.getView(R.id.tv_date); // 有效日期
        TextView tv_des = holder.getView(R.id.tv_des); // 说明内容
        TextView tv_favorDesc = holder.getView(R.id.tv_favorDesc); // 优惠详情
        ImageView iv_status = holder.getView(R.id.iv_status); // 优惠券状态

        // The title view always shows the same string resource; the bean's own title goes to
        // tv_favorDesc below.
        tv_title.setText(R.string.user_coupon_restaurant);
        tv_date.setText(bean.getExpiryDateDesc());
        tv_des.setText(mContext.getString(R.string.restaurant_coupon_agent) + " " + bean.getAgentName());
        // 优惠详情
        String title = bean.getTitle();
        if (TextUtils.isEmpty(title)) {
            tv_favorDesc.setVisibility(View.GONE);
        } else {
            // The title passes through TextFormatUtils.setNumberSize with a factor of 2.5f before
            // it is displayed.
            tv_favorDesc.setText(TextFormatUtils.setNumberSize(title, 2.5f));
            tv_favorDesc.setVisibility(View.VISIBLE);
        }

        // 创建颜色
        final int grey_c2c2c2 = -4013374;
        final int grey_9b9b9b = -6579301;
        final int grey_afafaf = -5263441;
        final int orange_fa4a3d = -374211;
        // 优惠券状态
        switch (bean.getStatus()) {
            case 1: // 已使用
                iv_status.setImageResource(R.drawable.label_coupons_used);
                tv_title.setTextColor(grey_c2c2c2);
                tv_date.setTextColor(grey_c2c2c2);
                tv_des.setTextColor(grey_c2c2c2);
                tv_favorDesc.setTextColor(grey_c2c2c2);
                break;
            case 2: // 已过期
                iv_status.setImageResource(R.drawable.label_coupons_due);
                tv_title.setTextColor(grey_c2c2c2);
                tv_date.setTextColor(grey_c2c2c2);
                tv_des.setTextColor(grey_c2c2c2);
                tv_favorDesc.setTextColor(grey_c2c2c2);
                break;
            case 0: // 未使用
                iv_status.setImageResource(R.drawable.transparent);
                tv_title.setTextColor(0xFF0A2333);
                tv_date.setTextColor(grey_9b9b9b);
                tv_des.setTextColor(grey_afafaf);
                tv_favorDesc.setTextColor(orange_fa4a3d);
                break;
            default: // 已作废
                iv_status.setImageResource(R.drawable.label_coupons_cannotuse);
                tv_title.setTextColor(grey_c2c2c2);
                tv_date.setTextColor(grey_c2c2c2);
                tv_des.setTextColor(grey_c2c2c2);
                tv_favorDesc.setTextColor(grey_c2c2c2);
                break;
        }
    }

}
