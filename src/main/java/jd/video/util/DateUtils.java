package jd.video.util;

/**
 * The date and clock texts of the older home screen; the same texts as DateAndTime's.
 */
public class DateUtils {

    public static String getDate() {
        return DateAndTime.getStringData();
    }

    public static String getTime(String separator) {
        return DateAndTime.getStringTime(separator);
    }
}
