package jd.video.util;

import java.text.ParseException;

/**
 * The clock and date helpers of the older screens; the same rules as DateAndTime's.
 */
public class TimeUtils {

    /** Seconds passed in the current hour, the clock the hourly live schedule is laid on. */
    public static long now() {
        // Starts again at 0 every hour, so values from different hours cannot be compared.
        return DateAndTime.getPassedSecondsThisHour();
    }

    /**
     * format, formatCurrentTime, currentTime and getTime return the same string for the same
     * separator.
     */
    public static String format(String separator) {
        return DateAndTime.getStringTime(separator);
    }

    public static String formatCurrentTime(String separator) {
        return DateAndTime.getStringTime(separator);
    }

    public static String currentTime(String separator) {
        return DateAndTime.getStringTime(separator);
    }

    public static String getDate() {
        return DateAndTime.getStringData();
    }

    public static String getTime(String separator) {
        return DateAndTime.getStringTime(separator);
    }

    /** Days between two "yyyy-MM-dd" dates; an unreadable date throws ParseException. */
    public static int daysBetween(String begin, String end) throws ParseException {
        return DateAndTime.getDaysBetween(begin, end);
    }
}
