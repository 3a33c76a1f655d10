package com.module.tools.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times given as text use the server's format "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final long MESSAGE_GAP = 5 * 60 * 1000L;

    /**
     * The time label shown above a chat message, or null when the message follows prev within five
     * minutes (no label). Position 0 or no prev always gets a label: "HH:mm" today, "MM-dd HH:mm"
     * earlier this year, "yyyy-MM-dd HH:mm" before. Unreadable times give null.
     */
    public static String setMessageTime(String cur, String prev, int pos) {
        Date current = parse(cur);
        if (current == null) {
            return null;
        }
        Date previous = parse(prev);
        if (pos != 0 && previous != null && current.getTime() - previous.getTime() < MESSAGE_GAP) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(current);
        String format;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            format = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            format = "MM-dd HH:mm";
        } else {
            format = "HH:mm";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(current);
    }

    /**
     * Whole days in a number of seconds, rounded down.
     */
    public static long second2Days(long seconds) {
        return seconds / (24 * 60 * 60);
    }

    public static String getCurDataTime(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String ChangeMinuteToTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A server time relative to now in the device language, e.g. "5 minutes ago". Text that is not
     * a server time comes back unchanged.
     */
    public static String formatRelativeChat(Context context, String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * Seconds since the epoch formatted with format.
     */
    public static String timeStamp2Date(long seconds, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * null for null or text that is not a server time.
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_FORMAT, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
