/*
 * Static, null-tolerant string helpers: blank checks, joining, case-insensitive comparisons and
 * splitting on a separator with fallback values. Blank means null or only whitespace after
 * trimming. The comparison helpers return false whenever either input is blank.
 */
package com.evnevex.musicalbum;

import java.util.Arrays;
import java.util.Random;

public class StringUtils {

    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    public static boolean isBlank(String text) {
        return isEmpty(text, true);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(String text, boolean trim) {
        if (text == null) return true;
        // With trim set, whitespace-only text counts as empty.
        return "".equals(trim ? text.trim() : text);
    }

    public static String join(String separator, Object... strings) {
        String result = null;
        if (strings != null && strings.length > 0) {
            if (separator == null)
                separator = "";
            StringBuilder sb = new StringBuilder();
            for (Object s : strings) {
                // Null elements are appended as the text "null". Example: join(",", "a", "b")
                // builds "a,b," and the trailing comma is then cut.
                sb.append(s).append(separator);
            }
            // drop the trailing separator
            result = sb.substring(0, sb.length() - separator.length());
        }
        // Stays null when no strings are given.
        return result;
    }

    public static String joinLines(Object... strings) {
        return join("\n", strings);
    }

    public static boolean containsIgnoreCase(String text, String other) {
        return isBlank(text) || isBlank(other) ? false : text.toLowerCase().contains(other.toLowerCase());
    }

    public static boolean startsWithIgnoreCase(String text, String other) {
        if (isBlank(text) || isBlank(other) || text.length() < other.length()) return false;
        // Only the prefix as long as other is compared. Example: "HelloWorld" and "hel" give
        // "hel", which matches.
        return text.substring(0, other.length()).toLowerCase().contains(other.toLowerCase());
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two blank strings, even two nulls, give false.
        return (isBlank(a) || isBlank(b)) ? false : a.equalsIgnoreCase(b);
    }

    public static String defaultIfBlank(String source, String ifBlank) {
        return isBlank(source) ? ifBlank : source;
    }

    // uses defaultString unless source has at least index segments
    public static String[] splitOrDefault(String source, String defaultString, int index) {
        // The separator is a regex. Example: source "a##b" with index 3 splits into 2 segments,
        // fewer than 3, so defaultString is split instead.
        return (isBlank(source) || index <= 0 || source.split("##").length < index) ?
                defaultString.split("##") : source.split("##");
    }

    public static String replaceHashes(String source, String replacement) {
        return replaceWith(source, replacement, "##");
    }

    public static String replaceWith(String source, String replacement, String oldString) {
        return isBlank(source) ? null : source.replace(oldString, replacement);
    }

    public static String simpleClassName(Object obj) {
        return obj != null ? obj.getClass().getSimpleName() : "null";
    }

    public static String randomDollarSegment(String source) {
        // The dollar sign is escaped because split takes a regex.
        return randomSegment(source, "\\$");
    }

    public static String randomSegment(String source, String separator) {
        if (isBlank(source) || isBlank(separator)) return "id";
        String[] segments = source.split(separator);
        // A fresh Random each call picks any segment with equal chance.
        return segments[new Random().nextInt(segments.length)];
    }

    public static String firstSegment(String source) {
        return segmentAt(source, "##", 0);
    }

    public static String segmentAt(String source, String separator, int index) {
        if (isBlank(source) || isBlank(separator)) return "key";
        String[] segments = source.split(separator);
        // The index wraps around the segment count. Example: "a##b##c" with index 4 gives 4 % 3 =
        // 1, so "b".
        return segments[index % segments.length];
    }

    public static String stackTraceOf(Exception e) {
        return e != null ? e.toString() + '\n' + Arrays.toString(e.getStackTrace()) : "e is null";
    }
}
