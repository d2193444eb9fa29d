/*
 * Opens a time picker that starts at the current time and selects down to the minute when the
 * car-park date field is tapped. The activity, params and field are handed to a DatePickListener,
 * which reads them back after a pick.
 */
package com.lantavo.mvp.view.activity;

import android.view.View;
import android.widget.TextView;

import com.lantavo.mvp.model.params.CarParkOrderParams;
import com.lantavo.widget.timeselector.TimeSelector;

import java.util.Calendar;
import java.util.Date;

import app.util.DateUtils;

class DatePickerClickListener implements View.OnClickListener {
    final OrderConfirmActivity activity;
    final CarParkOrderParams   params;
    final TextView             view;

    DatePickerClickListener(OrderConfirmActivity activity, CarParkOrderParams params, TextView view) {
        this.activity = activity;
        this.params = params;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        Date nowDate = Calendar.getInstance().getTime();
        // The start string uses the same yyyy-MM-dd HH:mm form that DatePickListener later strips
        // into a number.
        TimeSelector dateSelector =
                new TimeSelector(activity.context, new DatePickListener(this),
                        DateUtils.formatDate(nowDate, "yyyy-MM-dd HH:mm"), null, true);
        dateSelector.setLoop(true);
        dateSelector.setMode(TimeSelector.MODE.YMDHM);
        dateSelector.setTitle("");
        dateSelector.show();
    }
}
