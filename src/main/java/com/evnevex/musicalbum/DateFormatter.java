package com.evnevex.musicalbum;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The app's date formatting and date arithmetic. Day strings, such as an install date, read
 * yyyy-MM-dd.
 */
public final class DateFormatter {

    private static final String DAY_PATTERN = "yyyy-MM-dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String format(Date date, String pattern) {
        // A new formatter per call, because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * The current time in the given pattern.
     */
    public static String format(String pattern) {
        return format(new Date(), pattern);
    }

    public static String today() {
        return format(DAY_PATTERN);
    }

    /**
     * Whole days from start to end, e.g. an order date to its expiry date.
     */
    public static int getDays(Date end, Date start) {
        // Integer division truncates toward zero: 47 hours gives 1 and -47 hours gives -1. Local
        // dates across a summer-time change can lose a day, e.g. 23 hours gives 0.
        return (int) ((end.getTime() - start.getTime()) / DAY_MILLIS);
    }

    /**
     * Whole days between two DAY_PATTERN strings, read on a clock without summer time so that
     * every day has 24 hours; 0 when either is missing or malformed.
     */
    public static int daysBetween(String end, String start) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(DAY_PATTERN, Locale.CHINA);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return getDays(format.parse(end), format.parse(start));
        } catch (ParseException | NullPointerException e) {
            // The NullPointerException catch covers a null end or start.
            return 0;
        }
    }

    public static long diffSeconds(Date end, Date start) {
        // Truncates toward zero, so 1999 ms gives 1.
        return (end.getTime() - start.getTime()) / 1000;
    }
}
