/*
 * Lists airports by name with an optional "/country" suffix. When the adapter is built with
 * initials on, it also shows the initial-letter header, but only on the first airport and wherever
 * the initial differs from the one before it. Adapter position p is treated as data index p - 1,
 * so position 1 is the first airport and position - 2 is its predecessor.
 */
package com.lantavo.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportInfoBean;

public class VipcarAirportAdapter extends BaseQuickAdapter<AirportInfoBean, BaseViewHolder> {

    private boolean showInitials;

    public VipcarAirportAdapter(boolean initials) {
        super(R.layout.item_vipcar_airport);
        showInitials = initials;
    }

    @Override
    protected void convert(BaseViewHolder holder, AirportInfoBean airportInfoBean) {
        holder.setText(R.id.tv_name, airportInfoBean.getName());
        if (TextUtils.isEmpty(airportInfoBean.getCountryName())) {
            // The text is cleared explicitly because rows are recycled, so an earlier country must
            // not stay visible.
            holder.setText(R.id.tv_country, "");
        } else {
            holder.setText(R.id.tv_country, "/" + airportInfoBean.getCountryName());
        }

        TextView initial = holder.getView(R.id.tv_initial);
        initial.setText(airportInfoBean.getInitial());

        int position = holder.getAdapterPosition();
        String currentHead = airportInfoBean.getInitial();
        if (showInitials) {
            // The first airport shows its header whenever it has a non-empty initial.
            if (position == 1 && !TextUtils.isEmpty(currentHead)) {
                initial.setVisibility(View.VISIBLE);
            } else {
                if (position > 1) {
                    // At position 5, for example, the current airport is data[4] and this reads
                    // data[3].
                    String lastHead = getData().get(position - 2).getInitial();
                    // A null initial, or one equal to the previous item's, hides the header; "B"
                    // after "A" shows it.
                    if (currentHead == null || currentHead.equals(lastHead)) {
                        initial.setVisibility(View.GONE);
                    } else {
                        initial.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This covers positions below 1, and position 1 when its initial is empty.
                    initial.setVisibility(View.GONE);
                }
            }
        } else {
            initial.setVisibility(View.GONE);
        }
    }
}
