/*
 * Formats, parses and converts dates; the current-date and default-pattern parse methods delegate
 * to DateFormatUtils, while the string methods build their own SimpleDateFormat.
 */
package jd.gms.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 日期操作处理类
 */
public class DateUtils {

	// 年月日 小时分钟秒
	private final static String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 默认格式获取时间
	 */
	public static Date getCurrentDate() {
		Date date = getCurrentDate(DEFAULT_PATTERN);
		return date;
	}

	/**
	 * 指定格式获取时间
	 */
	public static Date getCurrentDate(String format) {
		Date date = DateFormatUtils.formatDate(new Date(), format);
		return date;
	}

	/**
	 * 获取一定格式的date字符串
	 */
	public static String getDateStr(Date date, String formatStr) {
		// 如果输入格式为空则使用默认格式
		String s =formatStr;
		// Null, empty or whitespace-only patterns all fall back to the default.
		if (StringUtils.isBlank(formatStr)){
			s = DEFAULT_PATTERN;
		}
		// A fresh formatter is built per call, so none is shared between calls; a null date throws
		// NullPointerException.
		SimpleDateFormat dateformat1 = new SimpleDateFormat(s);
		return dateformat1.format(date);
	}

	/**
	 * 字符串转date型（默认格式）
	 */
	public static Date getDateFromStr(String dateStr) {
		Date date = DateFormatUtils.parseDate(dateStr, DEFAULT_PATTERN);
		return date;
	}

	/**
	 * 获取long型时间
	 */
	public static Date getLongDate(Long dateLong){
		// A null argument fails on auto-unboxing with NullPointerException.
		Date date = new Date(dateLong);
		return date;
	}
	
	/**
	 * 输入一个日期字符串和两种时间格式获取新的字符串，解析失败返回null
	 */
	public static String getDateStr(String dateStr,String dateFromat,String stringFormat){
		SimpleDateFormat format = new SimpleDateFormat();
		try {
			//转换成原始时间
			format.applyPattern(dateFromat);
			Date date = format.parse(dateStr);
			//转换即要显示的时间格式
			format.applyPattern(stringFormat);
			// For example, "12:30" parsed with "HH:mm" and reformatted with "HHmm" gives "1230";
			// unparsable input returns null, but an invalid pattern throws an uncaught
			// IllegalArgumentException.
			return format.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	

}
