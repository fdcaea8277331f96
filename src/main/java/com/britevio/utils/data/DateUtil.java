package com.britevio.utils.data;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date format of the date pickers ("yyyy-MM-dd"), also the form sent as birthday and
 * enroll_date.
 */
public class DateUtil {

	private static final String PATTERN = "yyyy-MM-dd";

	public static SimpleDateFormat getMinSimpleDateFormat1() {
		return new SimpleDateFormat(PATTERN);
	}

	/** Today, in getMinSimpleDateFormat1's pattern. */
	public static String getDate() {
		return getMinSimpleDateFormat1().format(new Date());
	}
}
