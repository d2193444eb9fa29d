/* Stand-in for Android-PickerView (not served by Maven Central): only the members this app calls. */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheel columns for year, month, day, hours, minutes and seconds, each shown or hidden by the
 * type flags. Hidden columns keep the value of the date the picker opened with. The range limits
 * each column once the columns before it sit on the range's first or last value, and the day
 * column follows the length of the chosen month.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final String[] labels;
    private final int[] values = new int[FIELDS.length];
    /** The range limits per field, or null when that end is open. */
    private final int[] start;
    private final int[] end;
    /** The value each column's index 0 stands for. */
    private final int[] lowest = new int[FIELDS.length];

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        labels = new String[]{pickerOptions.label_year, pickerOptions.label_month, pickerOptions.label_day,
                pickerOptions.label_hours, pickerOptions.label_minutes, pickerOptions.label_seconds};

        Calendar startDate = pickerOptions.startDate;
        Calendar endDate = pickerOptions.endDate;
        if (startDate != null && endDate != null && startDate.after(endDate)) {
            startDate = null;
            endDate = null;
        }
        start = startDate == null ? null : fieldsOf(startDate);
        end = endDate == null ? null : fieldsOf(endDate);

        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        int[] initial = fieldsOf(date);
        System.arraycopy(initial, 0, values, 0, values.length);

        for (int i = 0; i < FIELDS.length; i++) {
            final int column = i;
            wheels[i] = createWheel();
            boolean shown = pickerOptions.type != null && i < pickerOptions.type.length && pickerOptions.type[i];
            wheels[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[column] = lowest[column] + newVal;
                    updateColumns(column + 1);
                }
            });
        }
        updateColumns(0);
    }

    private static int[] fieldsOf(Calendar calendar) {
        int[] fields = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            fields[i] = calendar.get(FIELDS[i]);
        }
        return fields;
    }

    /**
     * Recomputes the range of every column from index first on, keeps each value inside its range
     * and refills those columns.
     */
    private void updateColumns(int first) {
        for (int i = first; i < FIELDS.length; i++) {
            int low = naturalMin(i);
            int high = naturalMax(i);
            if (start != null && sameAsBefore(start, i)) {
                low = Math.max(low, start[i]);
            }
            if (end != null && sameAsBefore(end, i)) {
                high = Math.min(high, end[i]);
            }
            if (high < low) {
                high = low;
            }
            values[i] = Math.max(low, Math.min(values[i], high));
            lowest[i] = low;

            String[] texts = new String[high - low + 1];
            for (int k = 0; k < texts.length; k++) {
                int value = low + k;
                // Months are counted from 0 in Calendar and shown from 1.
                int shown = FIELDS[i] == Calendar.MONTH ? value + 1 : value;
                texts[k] = labels[i] == null ? String.valueOf(shown) : shown + labels[i];
            }
            setWheelValues(wheels[i], texts, values[i] - low, mPickerOptions.cyclic);
        }
    }

    /** Whether the columns before column match the given range end. */
    private boolean sameAsBefore(int[] limit, int column) {
        for (int i = 0; i < column; i++) {
            if (values[i] != limit[i]) {
                return false;
            }
        }
        return true;
    }

    private int naturalMin(int column) {
        switch (FIELDS[column]) {
            case Calendar.YEAR:
                return start != null ? start[0] : DEFAULT_START_YEAR;
            case Calendar.DAY_OF_MONTH:
                return 1;
            default:
                return 0;
        }
    }

    private int naturalMax(int column) {
        switch (FIELDS[column]) {
            case Calendar.YEAR:
                return end != null ? end[0] : Math.max(DEFAULT_END_YEAR, naturalMin(column));
            case Calendar.MONTH:
                return 11;
            case Calendar.DAY_OF_MONTH:
                Calendar month = Calendar.getInstance();
                month.clear();
                month.set(values[0], values[1], 1);
                return month.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.timeSelectListener == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(values[0], values[1], values[2], values[3], values[4], values[5]);
        Date date = calendar.getTime();
        mPickerOptions.timeSelectListener.onTimeSelect(date, clickView);
    }
}
