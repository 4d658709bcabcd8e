package com.lantelix.commonlibrary.file;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Current time and date strings. Times are milliseconds since the epoch; now and currentTime are
 * getCurrentTime under the names their callers use.
 */
public class TimeUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String datePattern = DATE_PATTERN;

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return getCurrentTime();
    }

    public static long currentTime() {
        return getCurrentTime();
    }

    /**
     * Today's date in DATE_PATTERN.
     */
    public static String today() {
        return format(getCurrentTime(), DATE_PATTERN);
    }

    /**
     * The current time to the millisecond, for file names.
     */
    public static String getTimeStamp() {
        // Seventeen digits that sort in time order within one time zone. Two calls in the same
        // millisecond give the same string.
        return format(getCurrentTime(), "yyyyMMddHHmmssSSS");
    }

    public static String format(long millis, String pattern) {
        // A new SimpleDateFormat is made per call because one instance must not be shared across
        // threads. It uses the default time zone and locale.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatTime(Long millis, String pattern) {
        // A null millis throws NullPointerException when unboxed.
        return format(millis, pattern);
    }

    /**
     * The same for milliseconds given as a decimal string.
     */
    public static String formatTime(String millis, String pattern) {
        // Not caught: null or non-digit text throws NumberFormatException.
        return format(Long.parseLong(millis), pattern);
    }

    /**
     * Parses date with pattern and returns it moved by the given days in the same pattern, or the
     * date unchanged when it does not parse.
     */
    public static String addDays(String date, String pattern, int days) {
        // This sits outside the try, so a bad pattern throws IllegalArgumentException to the
        // caller.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing is lenient, so a day 32 rolls into the next month instead of failing.
            calendar.setTime(format.parse(date));
            // Carries across month and year ends: the 31st plus one day is the 1st of the next
            // month. Negative days go back.
            calendar.add(Calendar.DAY_OF_MONTH, days);
            return format.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    public static String offset(String date, String pattern, int days) {
        return addDays(date, pattern, days);
    }
}
