/*
 * Splits ISO-style date-time strings at the "T" separator, and converts between epoch milliseconds
 * and formatted text in the device's default time zone.
 */
package com.raldator.aiche_fenxiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    public static String timeFormatDate(String time)
    {
        // "dateTtime" splits into "date" and "time". Text without a T gives a single part, so the
        // time-reading methods below throw ArrayIndexOutOfBoundsException on it.
        String[] list = time.split("T");
        return list[0];
    }

    public static String timeFormatTime(String time)
    {
        String[] list = time.split("T");
        return list[1];
    }

    public static String timeFormatDateAndTime(String time)
    {
        String[] list = time.split("T");
        return list[0] + " " + list[1];
    }

    public static String getDateFormat(long time, String pattern)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date(time);
        return sdf.format(date);
    }

    public static long getTimeLong(String time)
    {
        // A T in place of the space makes the parse fail and return 0. Text after the minutes,
        // such as seconds, is ignored by parse.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        long millis = 0;
        try {
            date = sdf.parse(time);
            millis = date.getTime();
        } catch (ParseException e) {
            // unparseable input yields 0
        }
        return millis;
    }
}
