package com.britevio.utils;

import java.util.regex.Pattern;

/**
 * Format checks for form input.
 */
public class ValidationFrameWork {

	/** A name of Chinese characters, letters, digits, spaces, dots and dashes, with no other marks. */
	private static final Pattern REALNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9·.\\-\\s]+$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");
	/** Mainland mobile number: 11 digits starting with 1. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Landline with optional area code and extension, or a mobile number. */
	private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
	/** Amount with at most two decimals, e.g. 12, 12.5, 12.50. */
	private static final Pattern CURRENCY = Pattern.compile("^(0|[1-9]\\d*)(\\.\\d{1,2})?$");

	public static boolean isRealname(String s) {
		return s != null && REALNAME.matcher(s.trim()).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s.trim()).matches();
	}

	public static boolean isMobile(String s) {
		return s != null && MOBILE.matcher(s.trim()).matches();
	}

	public static boolean isTel(String s) {
		return s != null && (TEL.matcher(s.trim()).matches() || isMobile(s));
	}

	public static boolean isCurrency(String s) {
		return s != null && CURRENCY.matcher(s.trim()).matches();
	}
}
