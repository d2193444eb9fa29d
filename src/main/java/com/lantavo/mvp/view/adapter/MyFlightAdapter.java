/*
 * Binds tracked-flight rows: airports, times, dates prefixed with the time type and a take-off or
 * arrival label, carrier and flight number, and a status label. The status label's background
 * drawable is chosen from the status code. The showRemark flag is fixed at construction and
 * decides for every row whether the remark area is shown and its text made clickable.
 */
package com.lantavo.mvp.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FlightBean;

public class MyFlightAdapter extends BaseQuickAdapter<FlightBean, BaseViewHolder> {
    boolean showRemark;
    Context context;

    public MyFlightAdapter(Context context, boolean showRemark) {
        super(R.layout.item_myflight);

        this.context = context;
        this.showRemark = showRemark;
    }

    /**
     * Maps a status code to a badge background. "C10" and "D10" share one drawable, "F10" and
     * "G10" share another, and every other code gets the default. The code must not be null,
     * because a Java switch on a null String throws NullPointerException.
     */
    private int getStatusBackground(String currentStatusCode) {
        switch (currentStatusCode) {
            case "C10":
            case "D10":
                return R.drawable.bg_full_f35555_r11;
            case "F10":
            case "G10":
                return R.drawable.bg_full_ffb744_r11;
            default:
                return R.drawable.bg_full_23ad94_r11;

        }
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FlightBean item) {
        helper.setText(R.id.tv_deptAirport, item.getDeptShortName());
        helper.setText(R.id.tv_arrAirport, item.getArrShortName());
        helper.setText(R.id.tv_deptTime, item.getDeptTime());
        helper.setText(R.id.tv_arrTime, item.getArrTime());
        helper.setText(R.id.tv_deptDate, item.getTimeType() + context.getResources().getString(R.string.take_off) + item.getDeptDate());
        helper.setText(R.id.tv_arrDate, item.getTimeType() + context.getResources().getString(R.string.arrive) + item.getArrDate());
        // Carrier and flight number are joined with no separator.
        helper.setText(R.id.tv_company, item.getFlightCompany() + item.getFlightNo());
        helper.setText(R.id.tv_status, item.getCurrentStatus()).setText(R.id.tv_remark, item.getRemarks());
        ((TextView) helper.getView(R.id.tv_status)).setBackgroundResource(getStatusBackground(item.getCurrentStatusCode()));
        LinearLayout llRemark = helper.getView(R.id.layout_remark);
        if (showRemark) {
            llRemark.setVisibility(View.VISIBLE);
            // Registers the remark text for the adapter's item-child click callback, so only rows
            // whose remark area is visible can deliver that click.
            helper.addOnClickListener(R.id.tv_remark);
        } else {
            llRemark.setVisibility(View.GONE);
        }
    }


}
