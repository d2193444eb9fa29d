/*
 * A plain holder with getters and setters and no checks. type picks between a day and a month
 * title row, state holds one selection constant, and the date, texts and weekday are whatever the
 * calendar code stores.
 */
package model;

import java.util.Date;

/**
 * One cell of the range calendar: a month title row or a day (an empty day pads a week), with its
 * selection state.
 */
public class BaseActivity {

    public static final int TYPE_DAY = 0;
    public static final int TYPE_MONTH = 1;

    /**
     * state is a single int, so a cell has exactly one of these states at a time; nothing here
     * keeps start, end and in-range cells consistent with each other.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_START = 1;
    public static final int STATE_END = 2;
    public static final int STATE_IN_RANGE = 3;
    public static final int STATE_DISABLED = 4;

    /**
     * New cells start as an unselected day.
     */
    private int type = TYPE_DAY;
    private int state = STATE_NORMAL;
    private Date date;
    private String dayText;
    private String monthTitle;
    /** Calendar.DAY_OF_WEEK: 1 is Sunday, 7 Saturday. */
    private int weekday;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDayText() {
        return dayText;
    }

    public void setDayText(String dayText) {
        this.dayText = dayText;
    }

    public String getMonthTitle() {
        return monthTitle;
    }

    public void setMonthTitle(String monthTitle) {
        this.monthTitle = monthTitle;
    }

    public int getWeekday() {
        return weekday;
    }

    /**
     * Stored as given. Until it is called the weekday is 0, which is not a DAY_OF_WEEK value.
     */
    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }
}
