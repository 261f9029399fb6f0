/*
 * Turns raw values into display text. It renders a seconds-based Unix timestamp as a relative age
 * and a salary pair as one range with a thousands suffix. It also strips bracketed text, converts
 * full-width characters and joins set elements. Localized text comes from string resources through
 * AppContext.get(), and the salary path relies on SystemUtils.trimTrailingZeros and isEmptyOrNull
 * before appendThousandSuffix.
 */
package com.obrodor.lib.util;

import android.text.TextUtils;

import com.obrodor.lib.AppContext;
import com.obrodor.tob.res.R;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;

/**
 * 文本格式化工具类
 */
public class TextFormatter {
	/**
	 * 一个分钟多少秒
	 */
	private final static long MINUTE_SECONDS = 60;
	/***
	 * 一个小时多少秒
	 */
	private final static long HOUR_SECONDS = 3600;
	/**
	 * 一天多少秒
	 */
	private final static long DAY_SECONDS = 86400;
	/**
	 * 一周多少秒
	 */
	private final static long WEEK_SECONDS = 604800;
	/**
	 * 一个月多少秒
	 */
	private final static long MONTH_SECONDS = 2678400;

	/***
	 * 将Unix时间戳转化为相对时间 如,.3分钟前,2小时前...
	 * 
	 * @param time unix时间戳
	 * @return 相对时间
	 */
	public static String formatRelativeTime(String time) {
		String pastTime = "";
		if (!SystemUtils.isEmptyOrNull(time)) {
			Calendar cNow = Calendar.getInstance();// 当前日期
			cNow.setTimeInMillis(System.currentTimeMillis());
			Calendar cRegTime = Calendar.getInstance();
			cRegTime.setTimeInMillis(Long.valueOf(time) * 1000);// 记住时间戳得转为毫秒
			int year1 = cRegTime.get(Calendar.YEAR);
			int year2 = cNow.get(Calendar.YEAR);
			// Within one year, the buckets use the day-of-year difference rather than elapsed
			// hours: 23:50 yesterday against 00:10 today gives d = 1 and the day_ago text.
			if (year1 == year2) {
				int d1 = cNow.get(Calendar.DAY_OF_YEAR);
				int d2 = cRegTime.get(Calendar.DAY_OF_YEAR);
				int d = d1 - d2;
				// Counts whole hours and whole minutes, truncated; 90 minutes ago on the same day
				// gives h = 1.
				int h = (int) ((cNow.getTimeInMillis() - cRegTime.getTimeInMillis()) / 3600000);
				int m = (int) ((cNow.getTimeInMillis() - cRegTime.getTimeInMillis()) / (60 * 1000));
				// Buckets are checked from largest down: 35 days or more, 14–34, 7–13, then 1–6. A
				// later time today has a negative d, h and m and falls through to just_now.
				if (d >= 35)
					pastTime = AppContext.get().getString(R.string.time_beyond_month);
				else if (d >= 14)
					pastTime = AppContext.get().getString(R.string.time_in_month);
				else if (d >= 7)
					pastTime = AppContext.get().getString(R.string.time_two_week);
				else if (d >= 1)
					pastTime = AppContext.get().getString(R.string.day_ago, d);
				else {
					if (h > 0)
						pastTime = AppContext.get().getString(R.string.hour_ago, h);
					else if (m > 0)
						pastTime = AppContext.get().getString(R.string.minute_ago, m);
					else
						pastTime = AppContext.get().getString(R.string.just_now);
				}
			} else {
				// An earlier year always gives the beyond-month text, even across a few days at
				// year end; a later year gives just_now.
				if (year1 < year2) {// 两个时间不在一年之内
					pastTime = AppContext.get().getString(R.string.time_beyond_month);
				} else {
					pastTime = AppContext.get().getString(R.string.just_now);
				}
			}
		}
		return pastTime;
	}

	/**
	 * 将薪水区间格式化在一起,并加上千的后缀,空格的为面议
	 * 
	 * @param minSalary
	 * @param maxSalary
	 * @return
	 */
	public static String formatSalaryRange(String minSalary, String maxSalary) {
		String s1 = null, s2 = null, s0;
		// Trailing zeros are dropped and the value is truncated to an int, so "8.50" becomes "8".
		if (!SystemUtils.isEmptyOrNull(minSalary)) {
			minSalary = SystemUtils.trimTrailingZeros(minSalary);
			BigDecimal b = new BigDecimal(minSalary);
			s1 = String.valueOf(b.intValue());
		}
		if (!SystemUtils.isEmptyOrNull(maxSalary)) {
			maxSalary = SystemUtils.trimTrailingZeros(maxSalary);
			BigDecimal b = new BigDecimal(maxSalary);
			s2 = String.valueOf(b.intValue());
		}
		if ("0".equals(s1))
			s1 = "";
		if ("0".equals(s2))
			s2 = "";
		if (SystemUtils.isEmptyOrNull(s1)) {
			s1 = "";
		}
		// A missing or zero max, or a min above max, gives the lib_face string. A missing min
		// gives max alone and equal bounds give one value. Otherwise the result is "min-max", so
		// "8.0" and "12.00" give "8-12k".
		if (!SystemUtils.isEmptyOrNull(s2)) {
			if (SystemUtils.isEmptyOrNull(s1)) {
				s0 = appendThousandSuffix(s2);
			} else {
				if (s1.equals(s2)) {
					s0 = appendThousandSuffix(s1);
				} else {
					try {
						if (new BigDecimal(s1).compareTo(new BigDecimal(s2)) > 0)
							return AppContext.get().getString(R.string.lib_face);
					} catch (Exception e) {
						e.printStackTrace();
					}
					s0 = appendThousandSuffix(s1 + "-" + s2);
				}
			}
		} else {
			s0 = AppContext.get().getString(R.string.lib_face);
		}
		return s0;
	}

	/**
	 * 为字符串加上千的后缀
	 * 
	 * @param text
	 * @return
	 */
	public static String appendThousandSuffix(String text) {
		// Empty text and text already ending in k or K are returned unchanged.
		return TextUtils.isEmpty(text) || (text.endsWith("k") || text.endsWith("K")) ? text : (text + "k");
	}

	/**
	 * 去掉字符串中的中英文的括号
	 * 
	 * @param srcStr
	 * @return
	 */
	public static String stripBracketedText(String srcStr) {
		String formattedStr;
		if (TextUtils.isEmpty(srcStr)) {
			formattedStr = "";
		} else {
			String[] BRACKETS = new String[] { "(", ")" };
			String[] CN_BRACKETS = new String[] { "（", "）" };
			srcStr = srcStr.replaceAll(CN_BRACKETS[0], BRACKETS[0]);
			srcStr = srcStr.replaceAll(CN_BRACKETS[1], BRACKETS[1]);
			formattedStr = removeBracketPairs(BRACKETS, srcStr);
		}
		return formattedStr;
	}

	private static String removeBracketPairs(String[] brackets, String srcStr) {
		if (srcStr == null) {
			srcStr = "";
		} else if (srcStr.contains(brackets[0]) && srcStr.contains(brackets[1])) {
			// Finds the first ')' and the last '(' before it, which is an innermost pair.
			// "a(b(c)d)e" loses "(c)", then the recursion removes "(bd)", leaving "ae".
			int close = srcStr.indexOf(brackets[1]);
			int index = 0;
			while (srcStr.substring(index).contains(brackets[0])) {
				int open = srcStr.indexOf(brackets[0], index);
				if (open < close) {
					index = open + 1;
				} else {
					break;
				}
			}
			// index stays 0 when no '(' precedes the first ')', and then the string is returned
			// unchanged. replace removes every copy of the pair, so "(x)(x)" becomes empty in one
			// step.
			if (index - 1 <= close + 1 && index - 1 >= 0) {
				String printStr = srcStr.substring(index - 1, close + 1);
				srcStr = srcStr.replace(printStr, "");
				srcStr = removeBracketPairs(brackets, srcStr);
			}
			return srcStr;
		}
		return srcStr;
	}

	/**
	 * 将全角转换为半角
	 * 
	 * @param str
	 * @return
	 */
	public static String toHalfWidth(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 becomes 32, and chars 65281 to 65374 shift down by 65248 into 33 to 126, so
			// 65313 becomes 65.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 拼接字符串，逗号分隔
	 * 
	 * @param set
	 * @return
	 */
	public static String joinWithComma(Set<String> set) {
		StringBuilder sb = new StringBuilder();
		// A null or empty set gives ""; elements follow the set's iterator order, separated by
		// commas.
		if (set != null) {
			Iterator<String> iterator = set.iterator();
			while (iterator.hasNext()) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(iterator.next());
			}
		}
		return sb.toString();
	}
}
