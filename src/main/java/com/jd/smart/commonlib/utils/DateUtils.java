/*
 * Formats and parses dates through SimpleDateFormat with the default locale, and holds common
 * pattern strings and millisecond durations. Every method builds its own formatter, so no
 * formatter instance is shared between calls.
 */
package com.jd.smart.commonlib.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间处理类
 *
 */
public class DateUtils {



    public final static String FORMAT1 = "yyyy-MM-dd HH:mm:ss.SSS";
    public final static String FORMAT8 = "yyyy-MM-dd'T'HH:mm:ssZ";
    public final static String FORMAT8_1 = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public final static String FORMAT2 = "yyyy/MM/dd HH:mm:ss";
    public final static String FORMAT3 = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT5 = "yyyy-MM-dd HH:mm";
    public final static String FORMAT5_ = "yyyy/MM/dd HH:mm";
    public final static String FORMAT4 = "yyyy-MM-dd";
    public final static String FORMAT4_1 = "yyyy/MM/dd";
    public final static String FORMAT6 = "HH:mm";
    public final static String FORMAT7 = "MM/dd";
    public final static String FORMAT7_2 = "MM月dd日";
    public final static String FORMAT7_1 = "MM-dd";
    public final static String FORMAT9 = "yyyy年MM月dd日-HH时mm分ss秒";
    public static final String FORMAT10 = "MM月dd日 HH:mm";
    public static final String FORMAT11 = "yyyy/MM/dd HH:mm";
    /**
     * The durations are in milliseconds: ONEDAY is 86,400,000, which fits in an int. The fields
     * are not final, so other code can reassign them.
     */
    public static long ONEDAY = 60 * 60 * 1000 * 24;
    public static long ONEWEEK = (long) 7 * ONEDAY;
    public static long ONEHOUT = 60 * 60 * 1000;
    /**
     * A month is taken as exactly 30 days: 30 × 86,400,000 = 2,592,000,000 ms. This is larger than
     * an int can hold, but ONEDAY is a long, so the product is computed as a long.
     */
    public static long ONEMONTH = (long) 30 * ONEDAY;

    public enum Model {DAY, WEEK, MONTH, NONE}

    public static SimpleDateFormat getDefaultDateFormatInstance() {
        return new SimpleDateFormat(FORMAT3, Locale.getDefault());
    }

    public static String parseLongtoTime(long time) {
        return getDefaultDateFormatInstance().format(new Date(time));
    }

    public static String parseLongByFormat(String format, long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(time));
    }

    public static String getCurrnetDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT3, Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * Returns null when parsing fails and also when time is null, because the resulting exception
     * is caught here.
     */
    public static Date parseStringByFormat(String format, String time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        try {
            return dateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取星期
     */
    public static String getDayOfWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String[] nums = {"日", "一", "二", "三", "四", "五", "六"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Subtracting 1 indexes nums from 0 to
        // 6, so Wednesday (4) maps to index 3.
        int w = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0) {
            w = 0;
        }
        return "星期" + nums[w];
    }

    /**
     * Both strings are parsed with FORMAT5. If either fails to parse, parse returns null, the
     * resulting exception is caught, and the result is 0, so unparseable input compares as equal.
     */
    public static int compareTo(String date1, String date2) {
        try {
            return parse(date1).compareTo(parse(date2));
        } catch (Exception e) {
            JLog.e(e);
        }
        return 0;
    }

    /**
     * DateFormat.parse reads from the start of the string and ignores trailing text, so a FORMAT3
     * string with seconds still parses, with the seconds dropped.
     */
    public static Date parse(String date) {
        try {
            return new SimpleDateFormat(FORMAT5, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            JLog.e(e);
        }
        return null;
    }

    public static String format(Date date) {
        return new SimpleDateFormat(FORMAT5, Locale.getDefault()).format(date);
    }

    public static String format(String format, Date date) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }
}
