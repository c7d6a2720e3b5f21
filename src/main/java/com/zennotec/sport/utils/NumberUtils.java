/*
 * Every helper is static and keeps no state; toInt absorbs bad input, while binaryToHex throws
 * NumberFormatException on text that is not binary.
 */
package com.zennotec.sport.utils;

/**
 * Number parsing for the earphone's "-"-joined fields, and the bit and hex forms of the
 * broadcast setting byte.
 */
public class NumberUtils {

	/** The integer in text, or -1 when it is not one: callers keep their old value below 0. */
	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			// Catching RuntimeException covers both a null text, whose trim throws, and text that
			// is not a number: " 12 " gives 12, "1a" gives -1.
			return -1;
		}
	}

	/** "01001001" gives "49": two hex digits or more, upper case. */
	public static String binaryToHex(String bits) {
		String hex = Integer.toHexString(Integer.parseInt(bits, 2)).toUpperCase();
		// A single digit is padded, so "1010" gives "A" and then "0A".
		return hex.length() < 2 ? "0" + hex : hex;
	}

	public static byte hexToByte(char high, char low) {
		// The high digit fills the top four bits, so '4' and 'F' give 0x4F.
		return (byte) (Character.digit(high, 16) << 4 | Character.digit(low, 16));
	}

	/** Keeps the digits and a leading "+" of a number typed with spaces or dashes. */
	public static String trimPhoneNumber(String number) {
		// "+1 (555) 01-23" gives "+15550123"; a number without a leading + keeps only its digits,
		// and a null number throws.
		return number.trim().startsWith("+") ? "+" + number.replaceAll("\\D", "") : number.replaceAll("\\D", "");
	}
}
