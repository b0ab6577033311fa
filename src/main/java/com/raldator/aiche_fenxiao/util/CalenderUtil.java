/*
 * Writes a timed event plus a 30-minute alert reminder into the device calendar provider, and
 * walks every event row from the provider into CalendarEvent objects. Provider URIs are picked by
 * platform version: the events URI once in a static block, the reminders URI on each call. Writing
 * needs WRITE_CALENDAR; without it the call only asks for the permission and shows a toast, so the
 * caller has to retry after it is granted.
 */
package com.raldator.aiche_fenxiao.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.raldator.aiche_fenxiao.bean.CalendarEvent;

import java.util.TimeZone;

public class CalenderUtil
{
    /**
     * Chosen once at class load and read only by getCanlerder; createDaily inserts through
     * CalendarContract.Events.CONTENT_URI instead.
     */
    private static String calanderEventURL = "";

    static
    {
        // Build.VERSION.SDK holds the version as a string, so it is parsed before comparing with
        // FROYO (API 8).
        int versionNum = Integer.parseInt(Build.VERSION.SDK);
        if (versionNum >= Build.VERSION_CODES.FROYO)
        {
            calanderEventURL = "content://com.android.calendar/events";
        }
        else
        {
            calanderEventURL = "content://calendar/events";
        }
    }

    /**
     * time must be in yyyy-MM-dd HH:mm form; DateUtil.getTimeLong turns any other text into 0,
     * which puts the event at the epoch start.
     */
    public static void createDaily(String content, String name, String time, String title, Context context)
    {
        String calanderRemiderURL = "";
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
        {
            calanderRemiderURL = "content://com.android.calendar/reminders";
        }
        else
        {
            calanderRemiderURL = "content://calendar/reminders";
        }


        ContentValues eValues = new ContentValues();
        ContentValues rValues = new ContentValues();

        // Events always go to calendar row 1; the device's calendars are not looked up.
        long calID = 1;
        TimeZone tz = TimeZone.getDefault();

        long startMillis = DateUtil.getTimeLong(time);

        eValues.put(CalendarContract.Events.DTSTART, startMillis); //起始的UTC时间--从1970-1-1算起
        // End equals start, so the event has zero length.
        eValues.put(CalendarContract.Events.DTEND, startMillis);//结束的UTC时间--从1970-1-1算起
        // The name and title are joined with a colon, e.g. "Service" and "Oil change" give
        // "Service:Oil change".
        eValues.put(CalendarContract.Events.TITLE, name + ":" + title);
        eValues.put(CalendarContract.Events.DESCRIPTION, content);//描述
        eValues.put(CalendarContract.Events.CALENDAR_ID, calID);
        eValues.put(CalendarContract.Events.EVENT_TIMEZONE, tz.getID());

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR};
            // The cast requires context to be an Activity, and request code 111 is what its
            // onRequestPermissionsResult receives; below API 23 nothing is requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ((Activity)context).requestPermissions(permissions, 111);
            }
            Toast.makeText(context, "权限未申请", Toast.LENGTH_SHORT).show();
        } else {
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, eValues);
            // A calendar that refuses the event (no calendar 1 on the device) gives no row to remind of.
            if (uri == null) return;
            // An inserted URI ending in /events/42 gives "42", the new event's id, which links the
            // reminder row to it.
            String myEventsId = uri.getLastPathSegment();//这是event的id值--提醒日历时用到
            rValues.put(CalendarContract.Reminders.EVENT_ID, myEventsId);//这是新建event的id--由URI段返回
            rValues.put(CalendarContract.Reminders.MINUTES, 30); //提前30分钟通知--多日历软件会弹出提醒
            rValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);//以通知的形式
            context.getContentResolver().insert(Uri.parse(calanderRemiderURL), rValues);//插入提醒日历
        }
    }

    public static void getCanlerder(Context context)
    {
        ContentResolver cr = context.getContentResolver();
        Uri uri = Uri.parse(calanderEventURL);

        // A null projection, selection and sort order return every column of every event row.
        Cursor cursor = cr.query(uri, null, null, null, null);

        // Each row's columns are looked up by name and copied as strings into a fresh
        // CalendarEvent.
        while (cursor.moveToNext())
        {
            CalendarEvent event = new CalendarEvent();
            event.setCalendar_id(  cursor.getString(cursor.getColumnIndex("calendar_id")) );
            event.setTitle(  cursor.getString(cursor.getColumnIndex("title")) );
            event.setDtstart(  cursor.getString(cursor.getColumnIndex("dtstart")) );
            event.setDtend(  cursor.getString(cursor.getColumnIndex("dtend")) );
            event.setDuration(  cursor.getString(cursor.getColumnIndex("duration")) );
            event.setRrule(  cursor.getString(cursor.getColumnIndex("rrule")) );
            event.setEventTimezone(  cursor.getString(cursor.getColumnIndex("eventTimezone")) );
        }
        cursor.close();
    }
}
