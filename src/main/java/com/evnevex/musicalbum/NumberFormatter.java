package com.evnevex.musicalbum;

/**
 * Formats the sequence number appended to a default title, e.g. "中心主题" + format(1).
 */
public class NumberFormatter {
    public static String format(int number) {
        // Plain decimal with no padding: 1 gives "1", and 12 gives "12".
        return String.valueOf(number);
    }
}
