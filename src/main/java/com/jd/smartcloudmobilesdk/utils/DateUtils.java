/*
 * Turns timestamps into strings with SimpleDateFormat, creating a new formatter on each call so
 * none is shared between threads. getCurrentDate and both format overloads pin the time zone to
 * GMT+08, but parseLongByFormat uses the device's default zone and locale, so one instant can
 * print differently: for 0 ms with FORMAT6_1, format gives 08:00:00 while parseLongByFormat on a
 * UTC device gives 00:00:00.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static final String FORMAT3 = "yyyy-MM-dd HH:mm:ss";

    public static final String FORMAT4 = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    public static final String FORMAT6_1 = "HH:mm:ss";

    public static String getCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT3, Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
        format.setTimeZone(timeZone);
        return format.format(new Date());
    }

    /**
     * 格式化时间
     *
     * @param format     yyyy-MM-dd HH:mm
     */
    public static String format(String format, long dateMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
        sdf.setTimeZone(timeZone);
        return sdf.format(new Date(dateMillis));
    }

    public static String format(String format, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        TimeZone timeZone = TimeZone.getTimeZone("GMT+08");
        sdf.setTimeZone(timeZone);
        return sdf.format(date);
    }

    /**
     * 将Long时间转换成格式化后的时间字符串
     */
    public static String parseLongByFormat(String format, long date) {
        String strResult = null;
        SimpleDateFormat df = new SimpleDateFormat(format);
        strResult = df.format(new Date(date));
        return strResult;
    }

}
