/*
 * Computes MD5 digests as 32-character lowercase hex strings, both for text encoded as UTF-8 and
 * for a file read in 10 KB chunks. Each path pads every byte to two hex digits. md5 throws a
 * RuntimeException when the MD5 algorithm is unavailable and returns an empty string when encoding
 * fails. The file variant returns an empty string on any error.
 */
package com.db.android.api.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * MD5算法工具类
 * 
 */
public final class Md5Utils {

	/**
	 * 计算字符串的MD5摘要
	 */
	public static String md5(String val) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(val.getBytes("utf-8"));
			byte[] bs = md5.digest();
			StringBuilder sb = new StringBuilder();
			// Each byte widens to a signed int, so negative values are moved into 0..255: byte -1
			// becomes 255 and is written "ff".
			for (int b : bs) {
				if (b < 0) {
					b += 256;
				}

				// Values under 16 get a leading zero, so 10 is written "0a" and every byte stays
				// two digits.
				if (b < 16) {
					sb.append("0");
				}

				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {

			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}
		return "";
	}

	/**
	 * 
	 * 计算文件的MD5摘要
	 */
	private static String fileMd5(String path) {
		String value = null;
		try {
			File f = new File(path);
			MessageDigest digester = MessageDigest.getInstance("md5");
			FileInputStream in = new FileInputStream(f);
			int size = 10240;
			byte[] buffer = new byte[size];
			int length;
			// Only the length actually read is passed on, so a short final chunk does not add
			// stale buffer bytes.
			while ((length = in.read(buffer)) != -1) {
				digester.update(buffer, 0, length);
			}
			byte[] bytes = digester.digest();
			StringBuffer sb = new StringBuffer();
			for (byte b : bytes) {
				// Masking with 0xFF gives the same 0..255 range that adding 256 gives in md5.
				String val = Integer.toHexString(b & 0xFF);
				if (val.length() == 1)
					sb.append("0");
				sb.append(val);
			}
			value = sb.toString();
			try {
				in.close();
			} catch (Exception e) {

			}
		} catch (Exception e) {
			value = "";
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 
	 * md5辅助方法
	 */
	private static String toHexString(byte[] dig) {
		// Uses the same byte-to-hex conversion as md5, padding each value below 16 with a zero.
		StringBuilder sb = new StringBuilder();
		for (int b : dig) {
			if (b < 0) {
				b += 256;
			}
			if (b < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(b));
		}
		return sb.toString();
	}

}
