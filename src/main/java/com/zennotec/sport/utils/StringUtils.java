/*
 * Static checks that return false for null (isEmpty returns true) instead of throwing.
 */
package com.zennotec.sport.utils;

import java.util.regex.Pattern;

/**
 * Text checks for the account screens: phone numbers are 6 to 15 digits (E.164 allows 15),
 * typed without the country code.
 */
public class StringUtils {

	/**
	 * matches checks the whole text, so a leading + or any space makes the check fail.
	 */
	private static final Pattern PHONE = Pattern.compile("\\d{6,15}");
	private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	public static boolean isEmail(String text) {
		return text != null && EMAIL.matcher(text).matches();
	}

	/** A phone number's length, 6 to 15 characters. */
	public static boolean isLengthValid(String text) {
		// Counts every character, not only digits, unlike isPhoneNumber.
		return text != null && text.length() >= 6 && text.length() <= 15;
	}
}
