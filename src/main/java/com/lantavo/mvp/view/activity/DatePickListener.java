/*
 * Checks a time picked in the car-park date picker against the order's earliest allowed time. If
 * the time passes, it stores the time in the shared CarParkOrderParams and reloads car-park info
 * through the presenter.
 */
package com.lantavo.mvp.view.activity;

import com.lantavo.widget.timeselector.TimeSelector;

import java.util.Date;

class DatePickListener implements TimeSelector.OnTimeSelectListener {
    final DatePickerClickListener clickListener;

    DatePickListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeSelected(Date date, String timeKey) {
        // Removing the separators turns a yyyy-MM-dd HH:mm key into the digits yyyyMMddHHmm, so
        // ordering the numbers also orders the times.
        long taskTime = Long.valueOf(timeKey.replace("-", "")
                .replace(" ", "").replace(":", ""));
        // A leastTime of zero or less turns this check off.
        if (clickListener.params.getLeastTime() > 0 &&
                taskTime < clickListener.params.getLeastTime()) {
            clickListener.activity.showMessage(clickListener.params.getTips());
            return;
        }
        clickListener.view.setText(timeKey);
        clickListener.params.setTakeDate("" + taskTime);
        clickListener.activity.presenter.loadCarInfo(clickListener.params);
    }
}
