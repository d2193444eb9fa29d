/*
 * Drives five WheelViews found in a supplied view. initDateTimePicker gives each wheel a numeric
 * adapter and a start position, then links the year and month wheels to the day wheel so that its
 * length follows the month. Positions are indexes, not values: the year counts from 1990 and the
 * month and day from zero, and getTime converts them back. screenheight must be set before
 * initDateTimePicker runs, because the text size is worked out there.
 */
package com.lantavo.activity.timerpicker;

import android.view.View;

import com.lantavo.activity.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The date-and-time picker of the booking screens over layout_timepicker's five wheels (year, month,
 * day, hour, minute). The days follow the chosen month and year; getTime gives "yyyy-MM-dd HH:mm".
 */
public class WheelMain {

	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	private final View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	/**
	 * Pixel height of the screen, for example from ScreenInfo; if it is left at 0, the text size
	 * falls back to a fixed 24.
	 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/** Sets the wheels to the date and time; month counts from 0 as in Calendar. */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		wv_year = (WheelView) view.findViewById(R.id.wv_year);
		wv_month = (WheelView) view.findViewById(R.id.wv_month);
		wv_day = (WheelView) view.findViewById(R.id.wv_day);
		wv_hours = (WheelView) view.findViewById(R.id.wv_hours);
		wv_mins = (WheelView) view.findViewById(R.id.wv_mins);

		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		// The index is the year minus START_YEAR, so 2024 becomes 34; a year outside 1990 to 2100
		// is ignored, because the year wheel is not cyclic.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setCurrentItem(month);
		wv_day.setCyclic(true);
		wv_day.setAdapter(new NumericWheelAdapter(1, daysOf(year, month)));
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(hour);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);

		// Added only after the start positions are set, so those calls fire nothing. On a change
		// of year or month the day wheel is rebuilt, and setAdapter pulls an index past the new
		// end back to the last day: 31 March turned to April becomes 30 April.
		OnWheelChangedListener daysFollow = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOf(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem());
				int current = wv_day.getCurrentItem();
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				if (current > days - 1) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(daysFollow);
		wv_month.addChangingListener(daysFollow);

		// Division comes first: a 1920-pixel screen gives 19 * 3 = 57, and so does a 1999-pixel
		// screen.
		int textSize = screenheight > 0 ? screenheight / 100 * 3 : 24;
		wv_year.setTextSize(textSize);
		wv_month.setTextSize(textSize);
		wv_day.setTextSize(textSize);
		wv_hours.setTextSize(textSize);
		wv_mins.setTextSize(textSize);
	}

	private static int daysOf(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time's fields so that only year and month matter; the month
		// counts from 0, so daysOf(2024, 1) is February and gives 29.
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The chosen date and time as "yyyy-MM-dd HH:mm". */
	public String getTime() {
		// Indexes are turned back into values: year index 34, month index 1 and day index 0 give
		// "2024-02-01".
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", wv_year.getCurrentItem() + START_YEAR,
				wv_month.getCurrentItem() + 1, wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(),
				wv_mins.getCurrentItem());
	}

	/** The chosen date and time. */
	public Date getDate() {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(getTime());
		} catch (ParseException e) {
			return null;
		}
	}

	/** The numbers from min to max, two digits at least. */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int min;
		private final int max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			return index >= 0 && index < getItemsCount() ? String.format(Locale.US, "%02d", min + index) : null;
		}

		@Override
		public int getMaximumLength() {
			// At least two, because getItem pads to two digits; a maximum of 2100 gives 4.
			return Math.max(String.valueOf(max).length(), 2);
		}
	}
}
