/*
 * Lets the user pick a single date with a RangeCalendar. showWithDate shows the dialog and
 * preselects the given day as a one-day range. A completed range selection passes its end date to
 * the DateSelectListener and closes the dialog. Every dismissal clears the calendar selection, so
 * the next opening starts blank. setTitle has to come before the views are bound, because the
 * title is only read in onBindView.
 */
package app.dialog2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.widget.calendar.RangeCalendar;

import java.util.Date;

import app.base.BaseScreenDialog;

public class CalendarDialog extends BaseScreenDialog {
    String             title;
    Activity           activity;
    DateSelectListener dateListener;
    RangeCalendar      calendar;

    public CalendarDialog(Activity a) {
        super(a);
        this.activity = a;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_calendar;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        ImageView iv_close = findViewById(R.id.iv_close);
        TextView  tv_title = findViewById(R.id.tv_title);
        if (title != null)
            tv_title.setText(title);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        calendar = findViewById(R.id.rangeCalendar);
        calendar.setOnDateSelected(new RangeCalendar.OnDateSelectedListener() {

            @Override
            public void onDateRangeSelected(Date start, Date end) {
                // Reacts only while visible, so a selection made while the dialog is off screen
                // neither notifies the listener nor dismisses. Only the end date is reported;
                // start is ignored.
                if (isShowing()) {
                    if (dateListener != null)
                        dateListener.onDateSelected(end);
                    dismiss();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                calendar.clearSelection();
            }
        });
    }

    public void setDateListener(DateSelectListener listener) {
        dateListener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Does nothing when the activity is missing or finishing. calendar is only assigned in
     * onBindView, so the null check skips the preselection when the views have not been bound yet.
     */
    public void showWithDate(Date date) {
        if (activity == null || activity.isFinishing())
            return;
        show();
        if (calendar != null)
            calendar.selectRange(date, date);
    }
}
