/*
 * Writes event reminders into the device calendar through the Calendar content provider. It keeps
 * them under one local calendar that belongs to the app, finds that calendar by account name and
 * type, and creates it on first use. Every public calendar operation first checks
 * isCalendarEnabled, which needs both a stored flag in the "calendarReminder" preferences and live
 * read and write calendar permissions. Only requestCalendarPermission or setCalendarEnabled ever
 * set that flag. Adding an event goes through getOrCreateCalendarId, inserts the event, then
 * attaches one alert reminder to the new event's id. Deleting scans all readable events and
 * removes those whose titles contain both given strings.
 */
package app.util;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarReminderUtils {

    /**
     * Provider URIs for the calendars, events and reminders tables; they hold the same strings as
     * the matching CalendarContract CONTENT_URI values and are parsed on each use.
     */
    private static String calenderURL = "content://com.android.calendar/calendars";
    private static String calenderEventURL = "content://com.android.calendar/events";
    private static String calenderReminderURL = "content://com.android.calendar/reminders";
    /**
     * Identity of the app's own calendar. queryCalendarId matches on account name and type only,
     * so changing either makes a device create a second calendar and stop finding events written
     * under the first.
     */
    private static String CALENDARS_NAME = "travelapp";
    private static String CALENDARS_ACCOUNT_NAME = "calendar@travelapp.example";
    private static String CALENDARS_ACCOUNT_TYPE = "com.android.lantavo";
    private static String CALENDARS_DISPLAY_NAME = "travelapp";


    /**
     * 插入账户
     */
    private static long insertCalendar(Context context) {
        // Returns the new calendar row id parsed from the returned URI, or -1 when the provider
        // returns null.
        long id = -1;
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, CALENDARS_NAME);

        value.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE);
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME);
        // Marks the calendar visible and owner-accessible with sync enabled, so its events are
        // shown and the app may write events into it.
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // 以同步适配器身份插入日历账户
        Uri calendarOwnerUri = Uri.parse(calenderURL);
        // The Calendar provider lets only a sync adapter insert into the calendars table, and such
        // a call must carry the account name and type as query parameters; without them the insert
        // is rejected.
        calendarOwnerUri = calendarOwnerUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CALENDARS_ACCOUNT_TYPE)
                .build();

        Uri result = context.getContentResolver().insert(calendarOwnerUri, value);
        if (result != null) {
            id = ContentUris.parseId(result);
        }
        return id;
    }


    /**
     * 添加事件和提醒
     */

    public static void addEventWithReminder(FragmentActivity activity, String title, String description, long startTime, long endTime, int alarmtime) {
        // Does nothing unless the activity is non-null, the stored flag is true and both calendar
        // permissions are currently granted.
        if (activity == null || !isCalendarEnabled(activity)) {
            return;
        }
        // Creates the app calendar on first use; a negative id means it could neither be found nor
        // created.
        int id = getOrCreateCalendarId(activity);
        if (id < 0) {
            return;
        }
        Uri newEvent = null;
        // Passing the values through Calendar leaves the milliseconds unchanged, so start equals
        // startTime and end equals endTime, both in epoch milliseconds.
        Calendar mCalendar = Calendar.getInstance();  //设置当前日历
        mCalendar.setTimeInMillis(startTime);    // 设置开始时间
        long start = mCalendar.getTime().getTime();

        mCalendar.setTimeInMillis(endTime);   //结束时间
        long end = mCalendar.getTime().getTime();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.CALENDAR_ID, id);
        values.put(CalendarContract.Events.DTSTART, start);
        values.put(CalendarContract.Events.DTEND, end);
        values.put(CalendarContract.Events.HAS_ALARM, 1);//设置有闹钟提醒
        values.put(CalendarContract.Events.EVENT_TIMEZONE, Time.getCurrentTimezone());  //时区
        Uri eventsUri = Uri.parse(calenderEventURL);
        // The insert returns the new event's URI; without it there is no event id to attach the
        // reminder to, so the method stops.
        newEvent = activity.getContentResolver().insert(eventsUri, values);
        if (newEvent == null) {
            return;
        }
        // 事件提醒的设定
        values = new ContentValues();
        // ContentUris.parseId takes the trailing numeric path segment of the event URI as the
        // event id.
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 按传入的小时数提前提醒
        values.put(CalendarContract.Reminders.MINUTES, alarmtime * 60);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        activity.getContentResolver().insert(Uri.parse(calenderReminderURL), values);
    }


    /**
     * 获取账户Id
     */
    private static int getOrCreateCalendarId(Context context) {
        // Looks up first so repeated calls reuse one calendar. Only when none exists is one
        // inserted, and the id is then read back by the same account query instead of taking the
        // insert's long result.
        int id = queryCalendarId(context);
        if (id >= 0) return id;
        return insertCalendar(context) >= 0 ? queryCalendarId(context) : -1;
    }

    private static int queryCalendarId(Context context) {
        int calId = -1;
        // Matches the app calendar by account name and type using bound arguments. If several rows
        // match, the first row's _ID is used; -1 means no match.
        Cursor cursor = context.getContentResolver().query(Uri.parse(calenderURL),
                null, CalendarContract.Calendars.ACCOUNT_NAME + "=? AND " + CalendarContract.Calendars.ACCOUNT_TYPE + "=?",
                new String[]{CALENDARS_ACCOUNT_NAME, CALENDARS_ACCOUNT_TYPE}, null);

        if (null == cursor) {
            if (cursor != null) {
                cursor.close();
            }
            return calId;
        }
        try {
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            cursor.close();
        }
        return calId;
    }

    /**
     * 删除事件
     *
     * @param context the context
     */
    public static void deleteEvents(final FragmentActivity context, final String eventTitle, final String eventSign) {
        // eventSign is not null-checked, and String.contains throws NullPointerException on null,
        // so callers must pass a non-null sign.
        if (context == null || eventTitle == null) {
            return;
        }
        if (!isCalendarEnabled(context)) {
            return;
        }
        // Reads every event the provider exposes across all calendars, so matching is by title
        // alone and can also remove matching events from other calendars.
        Cursor eventCursor = context.getContentResolver().query(Uri.parse(calenderEventURL), null,
                null, null, null);//获取全部事件
        if (eventCursor != null) {
            try {
                if (eventCursor.getCount() > 0) {
                    eventCursor.moveToFirst();
                    while (!eventCursor.isAfterLast()) {
                        String title = eventCursor.getString(eventCursor.getColumnIndex(CalendarContract.Events.TITLE));
                        // Example: eventTitle "Flight" with eventSign "#A1" deletes "Flight CA123
                        // #A1" but keeps "Flight CA123".
                        if (title != null && title.contains(eventTitle) && title.contains(eventSign)) {
                            int id = eventCursor.getInt(eventCursor.getColumnIndex(CalendarContract.Calendars._ID));
                            // Each match is deleted on its own by appending its _id to the events
                            // URI.
                            final Uri deleteUri = ContentUris.withAppendedId(Uri.parse(calenderEventURL), id);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            if (rows == -1) {
                                break;
                            }
                        }
                        eventCursor.moveToNext();
                    }
                }
            } finally {
                eventCursor.close();
            }
        } else {
            if (eventCursor != null) {
                eventCursor.close();
            }
        }
    }


    /**
     * 日历权限相关
     */
    public interface OnCalendarPermissionListener {
        /**
         * Receives true only when both calendar permissions were granted; by then the stored flag
         * has already been updated to match.
         */
        void onResult(boolean status);
    }

    /**
     * The listener is called without a null check, so it must be non-null. A denial of either kind
     * also clears the stored flag and shows a toast.
     */
    public static void requestCalendarPermission(final FragmentActivity activity, OnCalendarPermissionListener listener) {
        // requestEachCombined emits one Permission that covers WRITE_CALENDAR and READ_CALENDAR
        // together, so the consumer runs once per request.
        RxPermissions permissions = new RxPermissions(activity);
        permissions.requestEachCombined(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // All permissions are granted !
                            Log.w("dddddddd", "已开启日历权限");
                            // The flag is stored before the listener is notified, so the listener
                            // can call addEventWithReminder straight away.
                            setCalendarEnabled(activity, true);
                            listener.onResult(true);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // At least one denied permission without ask never again
                            setCalendarEnabled(activity, false);
                            Toast.makeText(activity, "获取日历权限失败", Toast.LENGTH_SHORT).show();
                            listener.onResult(false);
                        } else {
                            // At least one denied permission with ask never again
                            setCalendarEnabled(activity, false);
                            Toast.makeText(activity, "获取日历权限失败", Toast.LENGTH_SHORT).show();
                            listener.onResult(false);
                        }
                    }
                });
    }

    /**
     * Checks both permissions live, so a permission revoked in system settings is seen at once
     * even while the stored flag is still true.
     */
    public static boolean hasCalendarPermission(final FragmentActivity activity) {
        RxPermissions permissions = new RxPermissions(activity);

        return permissions.isGranted(Manifest.permission.WRITE_CALENDAR)
                && permissions.isGranted(Manifest.permission.READ_CALENDAR);
    }

    /**
     * The flag defaults to false, so calendar operations stay disabled until
     * requestCalendarPermission gets a grant or setCalendarEnabled(true) is called.
     */
    public static boolean isCalendarEnabled(final FragmentActivity activity) {
        return activity.getSharedPreferences("calendarReminder", Context.MODE_PRIVATE)
                .getBoolean("isAvailable", false)
                && hasCalendarPermission(activity);
    }

    /**
     * commit writes the preference synchronously before returning.
     */
    public static void setCalendarEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("calendarReminder", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("isAvailable", enabled)
                .commit();
    }

}
