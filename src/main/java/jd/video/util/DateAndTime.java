package jd.video.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers of the screens: times of the flash-sale sessions, day differences of
 * coupons and union visits, the clock text of the top bars.
 */
public class DateAndTime {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Milliseconds of a "date HH:mm" text: the date either as yyyy-MM-dd (the servers' form) or as
     * DateFormat.getDateInstance() writes it. 0 when the text is neither.
     */
    public static long getLongTime(String dateTime) {
        if (dateTime == null) {
            return 0;
        }
        String text = dateTime.trim();
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).parse(text).getTime();
        } catch (ParseException ignored) {
        }
        int split = text.lastIndexOf(' ');
        if (split > 0) {
            try {
                Date day = DateFormat.getDateInstance().parse(text.substring(0, split));
                String[] hm = text.substring(split + 1).split(":");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(day);
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                calendar.set(Calendar.MINUTE, hm.length > 1 ? Integer.parseInt(hm[1]) : 0);
                return calendar.getTimeInMillis();
            } catch (ParseException | NumberFormatException ignored) {
            }
        }
        return 0;
    }

    /** Whole days from the first time to the second (both in milliseconds). */
    public static int getDiffTime(long from, Long to) {
        return (int) ((to - from) / DAY_MS);
    }

    /** Whole days between two "yyyy-MM-dd[...]" dates, counted from their midnights. */
    public static Integer getDaysBetween(String begin, String end) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        long from = format.parse(begin).getTime();
        long to = format.parse(end).getTime();
        return (int) Math.round((to - from) / (double) DAY_MS);
    }

    /** Seconds passed since the start of the current hour. */
    public static long getPassedSecondsThisHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MINUTE) * 60L + calendar.get(Calendar.SECOND);
    }

    /** Today's date as the top bars show it, e.g. "05月20日 星期一". */
    public static String getStringData() {
        return new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(new Date());
    }

    /** The current time as hours and minutes joined by the separator, e.g. "09:05". */
    public static String getStringTime(String separator) {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.US, "%02d%s%02d", calendar.get(Calendar.HOUR_OF_DAY), separator,
                calendar.get(Calendar.MINUTE));
    }
}
