/*
 * Converts between strings and dates with a new SimpleDateFormat per call. formatDate round-trips
 * through the pattern, so "yyyy-MM-dd" turns 10:30 on some day into midnight of that day.
 */
package jd.gms.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化：按格式输出再解析回来（格式里没有的精度被截掉），字符串按格式转date
 */
public class DateFormatUtils {

	public static Date formatDate(Date date, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return parseDate(sdf.format(date), format);
	}

	/**
	 * 解析失败返回null
	 */
	public static Date parseDate(String dateStr, String format) {
		if (dateStr == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format).parse(dateStr);
		} catch (ParseException e) {
			return null;
		}
	}
}
