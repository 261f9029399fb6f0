/*
 * Converts between epoch milliseconds, Date objects and text in a few fixed yyyy-MM-dd and HH:mm
 * patterns, using the device's default time zone and locale. The three long-to-text helpers reuse
 * shared static formatter instances. The other formatters and both parsers build a new
 * SimpleDateFormat on each call. When parsing fails, the error is printed and the method returns
 * null or an empty string instead of throwing.
 */
package com.obrodor.lib.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化工具类
 * 
 */
public class DateUtils {

	/**
	 * 月+日 时:分
	 */
	public static final SimpleDateFormat MONTH_DAY_TIME_FORMAT = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * 年-月-日
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * 时:分
	 */
	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

	/**
	 * 月日 时分
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatMonthDayTime(long milliseconds) {
		return MONTH_DAY_TIME_FORMAT.format(new Date(milliseconds));
	}

	/**
	 * 时分
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatTime(long milliseconds) {
		return TIME_FORMAT.format(new Date(milliseconds));
	}

	/**
	 * 年月日
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatDate(long milliseconds) {
		return DATE_FORMAT.format(new Date(milliseconds));
	}

	public static String formatDateTime(Date date) {
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(date);
	}

	/**
	 * 时间转换
	 * 
	 * @param milliseconds
	 * @return
	 */
	public static String formatDateTimeMillis(long milliseconds) {
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return df.format(new Date(milliseconds));
	}

	public static String formatDateTimeSeconds(long milliseconds) {
		SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(new Date(milliseconds));
	}
	
	/**
	 * Returns null for null, empty or "null" text (checked by SystemUtils.isEmptyOrNull) and for
	 * text that does not parse; parse accepts a valid leading prefix even if more text follows it.
	 */
	public static Date parseDateTime(String strDate){
		Date date=null;
		if(!SystemUtils.isEmptyOrNull(strDate)){
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			try {
				date=df.parse(strDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return date;
	}

	/**
	 * 转换为秒
	 * 
	 * @param datetime
	 * @return
	 */
	public static String parseToUnixTimestamp(String datetime) {

		// Stays empty if parsing fails; otherwise milliseconds are divided by 1000 with
		// truncation, so 1500999 ms gives "1500".
		String time = "";
		// 格式化时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			long getTime = sdf.parse(datetime).getTime();

			time = String.valueOf(getTime / 1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return time;
	}

	public static Date getOneHourLater() {
		long millis = System.currentTimeMillis();
		// Adds 3,600,000 ms, one hour, to the current time.
		long millisOneHour = millis + 60 * 60 * 1000;
		return new Date(millisOneHour);
	}
}
