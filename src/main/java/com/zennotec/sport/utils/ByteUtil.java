package com.zennotec.sport.utils;

import java.util.Arrays;

public class ByteUtil {
	/**
	 * A byte bitmask.
	 */
	public static final int UNSIGNED_BYTE_MASK = 0xFF;

	/**
	 * An empty byte array.
	 */
	public static final byte[] EMPTY_BYTES = {};

	/**
	 * Big-endian unsigned 16-bit value from offset and offset+1. Example: 01 2c gives 300, and ff
	 * ff gives 65535. The masks stop sign extension.
	 */
	public static int toUnsignedShort(final byte[] bytes, final int offset) {
		return (((bytes[offset] << 8) & 0xFF00) | (bytes[offset + 1] & 0xFF));
	}

	public static int toUnsigned(final byte b) {
		return (b & UNSIGNED_BYTE_MASK);
	}

	/**
	 * Two hex chars per byte. An odd trailing char is parsed alone: "abc" gives ab 0c. A non-hex
	 * char throws NumberFormatException.
	 */
	public static byte[] hexToBytes(final String hexString) {
		final int len = hexString.length();
		// Rounds up so an odd length still has room for its last byte.
		final byte[] s = new byte[(len + 1) / 2];
		for (int i = 0; i < len; i += 2) {
			String hex = hexString.substring(i, Math.min(2, len - i) + i);
			s[i / 2] = (byte) Integer.parseInt(hex, 16);
		}

		return s;
	}

	/**
	 * Check all bits in the byte array to see if they are one. This method
	 * treats the byte array as one long value. As o result, an array containing
	 * multiple bytes set to 0xFF would result in <code>true</code>.
	 *
	 * @param bytes
	 *            the byte array to check.
	 * @return <code>true</code> if all bits are set to one or <code>bytes</code>
	 *         is <code>null</code> or empty, <code>false</code> otherwise.
	 */
	public static boolean isAllOnes(final byte[] bytes) {
		final int len = bytes != null ? bytes.length : 0;
		boolean result = true;
		for (int i = 0; i < len; i += 1) {
			result = result && (toUnsigned(bytes[i]) == UNSIGNED_BYTE_MASK);
		}

		return result;
	}

	/**
	 * Copy a portion of bytes into another byte array.
	 *
	 * @param dest
	 *            Destination byte array.
	 * @param src
	 *            Source byte array.
	 * @param destPos
	 *            Index in the destination byte array to start copying.
	 * @param srcPos
	 *            Index in the source byte array to start copying.
	 */
	public static void copyBytes(final byte[] dest, final byte[] src, final int destPos, final int srcPos) {
		// srcPos is not range-checked. Copying stops at the end of either array.
		if (null != dest && null != src && 0 <= destPos) {
			int destIx = destPos;
			int srcIx = srcPos;
			while ((srcIx < src.length) && (destIx < dest.length)) {
				dest[destIx] = src[srcIx];
				destIx++;
				srcIx++;
			}
		}
	}

	/**
	 * Convert a numeric value to a 4-element byte array. The low order byte
	 * will be first in the array with the high order byte last. This method can
	 * be used to convert integer or short values to ensure a little-endian byte
	 * stream.
	 *
	 * @param value
	 *            the value to convert.
	 * @return a byte array with the byte equivalent of the numeric value.
	 */
	public static byte[] fromInt(final int value) {
		// Example: 0x12345678 gives 78 56 34 12. The unsigned shift keeps negative values intact
		// byte for byte.
		final byte[] result = new byte[4];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) (value >>> (i * 8));
		}

		return result;
	}

	/**
	 * Convert a numeric value to a 8-element byte array. The low order byte
	 * will be first in the array with the high order byte last. This method can
	 * be used to convert long values to ensure a little-endian byte stream.
	 *
	 * @param value
	 *            the value to convert.
	 * @return a byte array with the byte equivalent of the numeric value.
	 */
	public static byte[] fromLong(final long value) {
		final byte[] result = new byte[8];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) (value >>> (i * 8));
		}

		return result;
	}

	/**
	 * Pad the front of the byte array with the given value until the array
	 * length is the specified size. If the provided byte array is the size of,
	 * or larger than the specified length size, the provided array will just be
	 * returned.
	 *
	 * @param bytes
	 *            the byte array to pad.
	 * @param size
	 *            the desired size of the byte array.
	 * @param value
	 *            the value to pad with.
	 *
	 * @return the byte array, padded to the left.
	 */
	public static byte[] padLeft(final byte[] bytes, final int size, final byte value) {
		// A null array counts as length 0, so with size > 0 the result is all value bytes.
		// Example: {1,2}, size 4, pad 0 gives {0,0,1,2}.
		final int len = bytes != null ? bytes.length : 0;
		byte[] result = bytes;
		if (len < size) {
			result = new byte[size];
			int ix = size - 1;
			int bIx = len - 1;
			while (ix >= 0) {
				if (bIx >= 0) {
					result[ix] = bytes[bIx];
				} else {
					result[ix] = value;
				}

				ix -= 1;
				bIx -= 1;
			}
		}

		return result;
	}

	/**
	 * Convert four bytes with big endian ordering (high order byte first) to
	 * an int value.
	 *
	 * @param input
	 *            the byte array to convert.
	 * @param offset
	 *            Start position in bytes
	 * @return the int value
	 */
	public static int toInt(final byte[] input, final int offset) {
		// Reverse byte order from fromInt. Example: 12 34 56 78 gives 0x12345678, and ff ff ff ff
		// gives -1.
		int channelValueUInt = 0;
		channelValueUInt |= ((input[offset + 0] << 24) & 0xff000000);
		channelValueUInt |= ((input[offset + 1] << 16) & 0x00ff0000);
		channelValueUInt |= ((input[offset + 2] << 8) & 0x0000ff00);
		channelValueUInt |= ((input[offset + 3] << 0) & 0x000000ff);

		return channelValueUInt;
	}

	/**
	 * Test whether a byte array is <code>null</code> or empty.
	 *
	 * @param bytes
	 *            byte array to test for empty condition.
	 * @return flag indicating whether the array is null or empty.
	 */
	public static boolean isEmpty(final byte[] bytes) {
		return (null == bytes) || (bytes.length == 0);
	}

	/**
	 * Test to see if two arrays of bytes are equal or not. Two byte arrays are
	 * considered equal if they are the same length and each bytes in the same
	 * position are equal to each other. Either parameter could be null.
	 *
	 * @param a
	 *            first byte array to test.
	 * @param b
	 *            second byte array to test.
	 * @return <code>true</code> if both arrays are null, or have the same length
	 *         and contain the same byte values in the same positions. Returns
	 *         <code>false</code> otherwise.
	 */
	public static boolean bytesEqual(final byte[] a, final byte[] b) {
		boolean equal = false;
		if (a == null && b == null) {
			equal = true;
		} else if (a == null || b == null) {
			equal = false;
		} else {
			final int len = a.length;
			if (len != b.length) {
				equal = false;
			} else {
				boolean diff = false;
				for (int i = 0; i < len; i += 1) {
					if (a[i] != b[i]) {
						diff = true;
						break;
					}
				}
				equal = (diff == false);
			}
		}

		return equal;
	}

	/**
	 * Return a byte array which trims off leading padding bytes.
	 *
	 * @param bytes
	 *            Bytes to trim.
	 * @param padding
	 *            Padding byte to trim.
	 * @return Trimmed byte array.
	 */
	public static byte[] trimLeft(final byte[] bytes, final byte padding) {
		// Null and empty input are returned as is. All-padding input returns the shared
		// EMPTY_BYTES.
		byte[] result = null;
		if (isEmpty(bytes)) {
			result = bytes;
		} else {
			int ix = 0;
			for (ix = 0; ix < bytes.length; ix++) {
				if (bytes[ix] != padding) {
					break;
				}
			}
			if (ix < bytes.length) {
				result = Arrays.copyOfRange(bytes, ix, bytes.length);
			} else {
				result = EMPTY_BYTES;
			}
		}

		return result;
	}

	/**
	 * Return a byte array which trims off trailing padding bytes.
	 *
	 * @param bytes
	 *            Bytes to trim.
	 * @param padding
	 *            Padding byte to trim.
	 * @return Trimmed byte array.
	 */
	public static byte[] trimRight(final byte[] bytes, final byte padding) {
		// Null and empty input are returned as is. All-padding input returns the shared
		// EMPTY_BYTES.
		byte[] result = null;

		if (isEmpty(bytes)) {
			result = bytes;
		} else {
			int ix = 0;
			for (ix = bytes.length - 1; ix >= 0; ix--) {
				if (bytes[ix] != padding) {
					break;
				}
			}
			if (ix >= 0) {
				result = Arrays.copyOfRange(bytes, 0, ix + 1);
			} else {
				result = EMPTY_BYTES;
			}
		}

		return result;
	}

	/**
	 * Retrieve a portion of a byte array.
	 *
	 * @param bytes
	 *            byte array from which to retrieve bytes.
	 * @param start
	 *            start position from which to retrieve.
	 * @param end
	 *            end position at which to stop retrieving.
	 * @return byte array with requested bytes.
	 */
	public static byte[] subBytes(final byte[] bytes, final int start, final int end) {
		// end is inclusive: (b, 1, 3) returns three bytes. Any bad index or start > end gives
		// null, never an empty array.
		byte[] result = null;
		if (bytes == null || start < 0 || start > bytes.length - 1 || end < 0 || end > bytes.length - 1) {
			result = null;
		} else if (start > end) {
			result = null;
		} else {
			result = new byte[end - start + 1];
			for (int ix = start, rIx = 0; ix <= end; ix++, rIx++) {
				result[rIx] = bytes[ix];
			}
		}

		return result;
	}

	public static byte[] nullToEmpty(final byte[] bytes) {
		return bytes == null ? EMPTY_BYTES : bytes;
	}

	/**
	 * Two lowercase digits per byte, with negative bytes shown unsigned: {0x0a, 0xff} gives
	 * "0aff". Null or empty gives "".
	 */
	public static String toHexString(final byte[] bytes) {
		StringBuilder builder = new StringBuilder();
		if (!isEmpty(bytes)) {
			for (int i = 0; i < bytes.length; i++) {
				builder.append(String.format("%02x", bytes[i]));
			}
		}

		return builder.toString();
	}
}
