/*
 * Binds card beans into item_card rows. convert fills in the agent, the card code with spaces and
 * the remaining points. The status then picks an icon through updateStatusIcon and either the
 * normal or the greyed colour scheme. The bindMode chosen at construction decides whether the bind
 * label is shown and clickable; a tap on it reaches the adapter's item-child click listener.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.DragonCardBean;

import app.compat.ColorCompat;

import app.util.TextFormatUtils;

public class CardAdapter extends BaseQuickAdapter<DragonCardBean, BaseViewHolder> {
    /**
     * Only the value 1 shows the bind label; the no-argument constructor leaves 0, so lists built
     * with it hide the label.
     */
    int bindMode = 0;

    public CardAdapter(int bindMode) {
        super(R.layout.item_card);
        this.bindMode = bindMode;
    }

    public CardAdapter() {
        super(R.layout.item_card);
    }

    /**
     * Shows the icon only for statuses 6 to 9, each with its own drawable. Any other status hides
     * the view, so a recycled row keeps no icon from its earlier item.
     */
    private void updateStatusIcon(ImageView ivStatus, int status) {
        ivStatus.setVisibility(View.VISIBLE);

        switch (status) {
            case 6:
                ivStatus.setImageResource(R.drawable.card_state_void);
                break;
            case 7:
                ivStatus.setImageResource(R.drawable.card_state_canceled);
                break;
            case 8:
                ivStatus.setImageResource(R.drawable.card_state_frozen);
                break;
            case 9:
                ivStatus.setImageResource(R.drawable.card_state_expired);
                break;
            default:
                ivStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, DragonCardBean item) {
        LinearLayout layoutInfo = helper.getView(R.id.layout_info);
        ImageView ivStatus = helper.getView(R.id.iv_status);
        ImageView ivBackgroud = helper.getView(R.id.iv_card_bg);
        TextView tvAgent = helper.getView(R.id.tv_agent);
        TextView tvDragoncode = helper.getView(R.id.tv_dragoncode);
        TextView tvPoint = helper.getView(R.id.tv_point);
        TextView tvBind = helper.getView(R.id.tv_bind);
        int color;

        tvAgent.setText(item.getAgentName());
        tvDragoncode.setText(TextFormatUtils.formatWithSpaces(item.getDragoncode()));
        // The remaining-points label from resources is put in front of the number.
        tvPoint.setText(mContext.getString(R.string.user_card_point_remain) + item.getPointnum());

        updateStatusIcon(ivStatus, item.getStatus());

        // Statuses above 4 get the disabled background and light text. For example, status 7 shows
        // the canceled icon on a greyed card, status 5 is greyed with no icon, and status 3 keeps
        // the normal look. Both branches set every colour and the background, so recycled rows are
        // fully reset.
        if (item.getStatus() > 4) {
            color = ColorCompat.getColor(mContext, R.color.color_f0f0f0);
            ivBackgroud.setImageResource(R.drawable.dragoncard_small_disable);
            tvAgent.setTextColor(color);
            tvDragoncode.setTextColor(color);
            tvBind.setTextColor(color);
            tvPoint.setTextColor(color);

        } else {
            color = ColorCompat.getColor(mContext, R.color.text_color);
            tvAgent.setTextColor(color);
            tvDragoncode.setTextColor(color);
            tvBind.setTextColor(color);
            tvPoint.setTextColor(color);
            ivBackgroud.setImageResource(R.drawable.dragoncard_small);
        }
        if (bindMode == 1) {
            tvBind.setVisibility(View.VISIBLE);

            // Registers tv_bind as a child view, so its taps go to the adapter's item-child click
            // listener rather than to the row click.
            helper.addOnClickListener(R.id.tv_bind);

        } else {
            tvBind.setVisibility(View.GONE);

        }
    }
}
