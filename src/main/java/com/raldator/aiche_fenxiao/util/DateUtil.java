package com.raldator.aiche_fenxiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil
{
    /**
     * Input looks like "yyyy-MM-ddTHH:mm:ss"; text without "T" comes back whole.
     */
    public static String timeFormatDate(String time)
    {
        String[] list = time.split("T");
        String date = list[0];

        return date;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when there is no "T".
     */
    public static String timeFormatTime(String time)
    {
        String[] list = time.split("T");
        String date = list[1];

        return date;
    }

    public static String timeFormatDateAndTime(String time)
    {
        String[] list = time.split("T");
        String date = list[0] + " " + list[1];

        return date;
    }

    /**
     * Formats in the device's default time zone.
     */
    public static String getDateFormat(long time, String rex)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(rex);
        Date date = new Date(time);
        String res = sdf.format(date);
        return res;
    }

    /**
     * Parses local time; trailing text is ignored, so "yyyy-MM-dd HH:mm:ss" drops the seconds.
     */
    public static long getTimeLong(String time)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateStr = time;
        Date date = null;
        long millionSeconds = 0;
        try {
            date = sdf.parse(dateStr);
            millionSeconds = date.getTime();
        } catch (ParseException e) {
            // unparseable input yields 0
        }
        return millionSeconds;
    }
}
