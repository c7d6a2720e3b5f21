/*
 * Converts between date-time text, epoch milliseconds and elapsed-second durations with
 * SimpleDateFormat. Each method builds its own formatter, so no formatter state is shared between
 * calls. Parsing failures are printed and turned into an empty string or 0 rather than thrown.
 */
package com.zennotec.sport.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * 解析ISO时间(如2015-04-15T09:51:56+08:00), 转换为本地时间字符串
	 */
	public static String parseDate(String time) {
		Calendar calendar = GregorianCalendar.getInstance();
		// "Z" becomes "+00:00" first, so a UTC stamp has the same length as one with a numeric
		// offset. Fractional seconds are dropped, so 19 characters stay before the offset.
		time = time.replace("Z", "+00:00").replaceFirst("\\.\\d+", "");
		Date date = null;
		// Example: "2015-04-15T01:51:56.250Z" becomes "2015-04-15T01:51:56+00:00" above, then
		// "2015-04-15T01:51:56+0000" here, which the Z pattern accepts. Text shorter than 23
		// characters throws IndexOutOfBoundsException, which is caught below.
		try {
			// This needs exactly 19 characters before the offset. In "2015-04-15T09:51:56+08:00"
			// index 22 is the offset colon.
			time = time.substring(0, 22) + time.substring(23);
			// 去掉时区中的冒号, 把+08:00处理为+0800
			date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
					.parse(time);
			
		} catch (IndexOutOfBoundsException | ParseException e) {
			e.printStackTrace();
		}
		
		// Text that does not parse gives an empty string.
		if (date == null) {
			return "";
		}
		calendar.setTime(date);
		// The output has three spaces between date and time and uses the device zone, so the
		// +08:00 example shows 09:51:56 only on a device set to that offset.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss",Locale.getDefault());
		time = formatter.format(calendar.getTime());
		return time;
	}

	/**
	 * 修剪日期时间字符串(去掉秒)
	 */
	public static String trimSecondsFromDateTime(String dateTime) {
		String dateTimeStr = "";

		// Example: "2015-04-15 09:51:56" becomes "2015-04-15 09:51"; text that does not parse
		// leaves the empty string.
		SimpleDateFormat dateFormatOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		SimpleDateFormat dateFormatNew = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		try {
			Date date = dateFormatOld.parse(dateTime);
			dateTimeStr = dateFormatNew.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateTimeStr;
	}

	/***
	 * 当前时间, 格式为yyyy-MM-dd HH:mm:ss
	 */
	public static String dateNow() {
		String dateStr = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		Date curDate = new Date(System.currentTimeMillis());
		dateStr = formatter.format(curDate);
		return dateStr;
	}

	/**
	 * 秒--->时间(00:00:00)
	 */
	public static String formatDuration(long seconds) {
		String timeStr = "";

		// Epoch millis formatted in GMT read as an elapsed time, e.g. 3725 seconds gives
		// "01:02:05" and 75 gives "01:15". HH wraps at 24 hours, so 90000 seconds shows
		// "01:00:00".
		if (seconds >= 60 * 60) {
			// 时分秒
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss",
					Locale.getDefault());
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			timeStr = formatter.format(seconds * 1000);
		} else if (seconds >= 60 && seconds < 60 * 60) {
			// return min:sec "mm:ss" format
			SimpleDateFormat formatter = new SimpleDateFormat("mm:ss",
					Locale.getDefault());
			formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			timeStr = formatter.format(seconds * 1000);
		} else if (seconds < 60 && seconds >= 10) {
			timeStr = String.valueOf("00:" + seconds);
		} else {
			timeStr = String.valueOf("00:0" + seconds);
		}

		return timeStr;
	}

	/**
	 * 格式化秒时间为(00'00")
	 * 
	 * @param totalSeconds
	 *            总秒数
	 */
	public static String formatMinutesSeconds(int totalSeconds) {
		String minutesSecondsStr = "00'00\"";
		if (totalSeconds <= 0) {
			return minutesSecondsStr;
		}
		
		// Minutes are not capped, e.g. 125 gives 02'05" and 6000 gives 100'00".
		int minutes = totalSeconds / 60;
		int seconds = totalSeconds % 60;
		minutesSecondsStr = padTwoDigits(minutes) + "'" + padTwoDigits(seconds) + "\"";
		
		return minutesSecondsStr;
	}

	/**
	 * 获取UTC当前时间
	 */
	public static String getUtcTimeString() {
		String utcTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		// An ID unknown to TimeZone also resolves to GMT, so the output is GMT wall-clock time
		// either way.
		formatter.setTimeZone(TimeZone.getTimeZone("gmt"));
		utcTime = formatter.format(new Date());
		return utcTime;
	}

	public static long parseMinuteToMillis(String minuteTimeStr) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		long millis = 0;
		try {
			// Parsed in the device zone; unparseable text returns 0.
			Date date = formatter.parse(minuteTimeStr);
			millis = date.getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return millis;
	}

	/**
	 * 计算两个时间的小时差
	 */
	public static int hoursBetween(long startTimeMills, long endTimeMills) {
		final Date startTime = new Date(startTimeMills);
		final Date endTime = new Date(endTimeMills);

		// The difference goes through a string and a float, then is truncated toward zero: 5400000
		// ms is 1.5 hours and gives 1, and -5400000 gives -1.
		String diff = Long.toString(endTime.getTime() - startTime.getTime());
		final float hours =  Float.parseFloat(diff) / (1000 * 60 * 60);
		
		return (int)hours;
	}

	// 解析ISO时间为毫秒
	public static long parseIsoToMillis(String time) {
		// Uses the same offset trimming and 19-character precondition as parseDate. Text that
		// does not parse gives 0.
		Calendar calendar = GregorianCalendar.getInstance();
		time = time.replace("Z", "+00:00").replaceFirst("\\.\\d+", "");
		Date date = null;
		try {
			// Same trimming as parseDate. The returned value is the instant itself, independent of
			// the calendar's zone.
			time = time.substring(0, 22) + time.substring(23); 
			// 去掉时区中的冒号, 把+08:00处理为+0800
			date = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).parse(time);
			
		} catch (IndexOutOfBoundsException | ParseException e) {
			e.printStackTrace();
		}
		
		if (date == null) {
			return 0;
		}
		calendar.setTime(date);
		
		return calendar.getTimeInMillis();
	}

	private static String padTwoDigits(final int number) {
		String twoDigitStr;
		// Negative numbers are left unpadded, so -3 stays "-3" while 7 becomes "07".
		if ((number < 0) || (number >= 10)) {
			twoDigitStr = "" + number;
		} else {
			final StringBuilder sb = new StringBuilder();
			sb.append("0").append(Integer.toString(number));
			twoDigitStr = sb.toString();
		}

		return twoDigitStr;
	}

	/**
	 * 将UTC时间字符串转换为本地时区的时间字符串
	 * 
	 * @param utcTimeString
	 *            string 类型的utc时间
	 */
	public static String utcToLocalDateTime(String utcTimeString) {
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		formatter.setTimeZone(TimeZone.getTimeZone("UTC")); // 将格式的时区设置为UTC
		Date date = null;
		try {
			date = formatter.parse(utcTimeString);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		// The text is read as UTC and written in the device zone. On a device at +08:00,
		// "2015-04-15 01:51:56" becomes "2015-04-15 09:51:56".
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		final TimeZone tzLocal = TimeZone.getDefault();
		format.setTimeZone(tzLocal);
		// Text that does not parse gives an empty string.
		if (date == null) {
			return "";
		}
		return format.format(date.getTime());
	}

}
