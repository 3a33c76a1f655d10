package com.ralrorex.happy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and duration formatting.
 */
public class DateUtil {

    /**
     * Formats a duration in milliseconds, for example 65000 with "mm:ss" gives "01:05". The
     * duration is formatted in UTC so the device's time zone offset does not shift it.
     */
    public static String getStringByFormat(long millis, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(millis);
    }

    /**
     * Countdown text: the remaining milliseconds are rounded up to whole seconds first, so a tick
     * at 89999 ms left still reads "01:30" with "mm:ss".
     */
    public static String getStringByFormatHour2(long millis, String format) {
        long seconds = (millis + 999) / 1000;
        return getStringByFormat(seconds * 1000, format);
    }

    /**
     * Parses time (in the device's time zone) with format into epoch milliseconds; 0 when it does
     * not parse.
     */
    public static long stringToLong(String time, String format) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
