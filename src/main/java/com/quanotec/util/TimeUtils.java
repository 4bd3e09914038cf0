package com.quanotec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Time texts of the tracks. */
public class TimeUtils {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	public static String getNowDateAndTime() {
		return new SimpleDateFormat(PATTERN).format(new Date());
	}

	/** A date text as Unix seconds. */
	public static String getStrToTime(String time) {
		try {
			return String.valueOf(new SimpleDateFormat(PATTERN).parse(time)
					.getTime() / 1000);
		} catch (ParseException e) {
			return "0";
		}
	}

	/** The time between two Unix seconds, in days, hours and minutes. */
	public static String getDistanceTime(String start, String end) {
		long diff;
		try {
			diff = Math.abs(Long.valueOf(end) - Long.valueOf(start));
		} catch (NumberFormatException e) {
			return "";
		}
		long day = diff / 86400;
		long hour = diff % 86400 / 3600;
		long min = diff % 3600 / 60;
		if (day > 0) {
			return day + "天" + hour + "小时";
		}
		if (hour > 0) {
			return hour + "小时" + min + "分";
		}
		return min + "分";
	}
}
