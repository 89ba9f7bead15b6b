/*
 * Computes lowercase hexadecimal MD5 strings from strings or byte arrays. One MessageDigest is
 * created once in a static block and shared by every call, so hashing goes through a synchronized
 * method. The digest bytes are then turned into two hex characters each.
 */
package com.dorvarex.nes.emulator.util;

import com.dorvarex.nes.sdk.config.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5计算工具类
 */
public class Md5Util {
	protected static char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	/**
	 * Stays null if the platform offers no MD5, since the static block only logs that failure.
	 */
	protected static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Logger.error("MD5Util", Md5Util.class.getName()
					+ "初始化失败，MessageDigest不支持MD5Util。");
			e.printStackTrace();
		}
	}

	/**
	 * 根据字符串算出md5
	 * 
	 * @param s
	 *            字符串
	 * @return 字符串的md5值
	 */
	public static String getMd5(String s) {
		// String.getBytes() uses the platform default charset, so non-ASCII input hashes depend on
		// it.
		return getMd5(s.getBytes());
	}

	/**
	 * 根据字节内容算出md5
	 * 
	 * @param bytes
	 *            字节内容
	 * @return字节内容的md5值
	 */
	public static synchronized String getMd5(byte[] bytes) {
		// Synchronized because the one shared digest holds state between update and digest;
		// digest() also resets it for the next caller.
		digest.update(bytes);
		return toHex(digest.digest());
	}

	private static String toHex(byte[] bytes) {

		return toHex(bytes, 0, bytes.length);
	}

	/**
	 * Output is two characters per byte, so a 16-byte MD5 gives 32 characters.
	 */
	private static String toHex(byte[] bytes, int from, int count) {
		StringBuffer stringBuffer = new StringBuffer((count) * 2);

		for (int i = from; i < from + count; i++) {
			appendHexByte(bytes[i], stringBuffer);
		}

		return stringBuffer.toString();
	}

	private static void appendHexByte(byte b, StringBuffer stringBuffer) {
		// Masking before shifting keeps negative bytes in range: 0xAB (-85) gives (0xA0 >> 4) =
		// 10, so 'a', and 0x0B gives 'b', making "ab".
		char high = hexDigits[(b & 0xF0) >> 4];
		char low = hexDigits[b & 0x0F];
		stringBuffer.append(high).append(low);
	}
}
