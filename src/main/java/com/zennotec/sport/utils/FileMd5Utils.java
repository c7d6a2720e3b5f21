/*
 * Computes a file's MD5 digest by streaming it in 1024-byte chunks and renders it as lowercase
 * hex, 32 characters for MD5. A missing path, a directory or any read error gives null.
 */
package com.zennotec.sport.utils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileMd5Utils {
	private static final String TAG = FileMd5Utils.class.getSimpleName();

	/**
	 * 字节数组转换成十六进制字符串
	 */
	private static String bytesToHex(byte[] bytes) {
		StringBuilder md5str = new StringBuilder("");
		if (bytes != null && bytes.length > 0) {
			for (byte b : bytes) {
				// Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints "ff",
				// while 0x0a prints "a" and is padded to "0a" below.
				int digital = b & 0xFF;
				String hexStr = Integer.toHexString(digital);
				if (hexStr.length() < 2) {
					md5str.append(0);
				}
				md5str.append(hexStr);
			}
			return md5str.toString();
		}
		return null;
	}

	/**
	 * 计算文件的MD5值
	 */
	public static String md5File(File file) {
		if (!file.isFile()) {
			return null;
		}

		MessageDigest digest;
		byte[] buffer = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			FileInputStream in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
			byte[] messageDigest = digest.digest();
			return bytesToHex(messageDigest);

		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}
	}

}
