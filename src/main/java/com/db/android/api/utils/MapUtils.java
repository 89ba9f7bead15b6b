/*
 * Turns a string map into a brace-wrapped list of "key:value" pairs joined by commas. It can also
 * replace a map's contents with an encrypted form of that text plus the app key. Entry order
 * follows the map's own iteration order, and keys and values are not escaped.
 */
package com.db.android.api.utils;

import com.db.android.api.AppInfo;
import com.db.android.api.bitmap.core.CoreLogger;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map结构类型的工具类
 * 
 */
public final class MapUtils {

	/**
	 * Map集合存储的数据转String
	 */
	public static String mapToString(Map<String, String> params) {
		Set<String> keys = params.keySet();
		StringBuffer sb = new StringBuffer();
		// Example: a map of a to 1 and b to 2 gives "{a:1,b:2}", and an empty map gives "{}".
		sb.append("{");
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			sb.append(key + ":" + params.get(key));
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		sb.append("}");
		return sb.toString();
	}

	/**
	 * 将参数拼接后加密，并以 key 与 appkey 两项替换原有内容
	 */
	public static Map<String, String> encryptParams(Map<String, String> params) {
		// Builds the same text as mapToString, so both give the same output for the same map.
		Set<String> keys = params.keySet();
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		Iterator<String> it = keys.iterator();
		while (it.hasNext()) {
			String key = (String) it.next();
			sb.append(key + ":" + params.get(key));
			if (it.hasNext()) {
				sb.append(",");
			}
		}
		sb.append("}");

		String paramsJson = sb.toString();
		CoreLogger.logD("value:" + paramsJson);
		// The caller's map is emptied in place and returned; if encryption throws, the exception
		// is only printed and the map comes back without the two new entries.
		params.clear();
		try {
			params.put("key", CryptoUtils.encrypt(AppInfo.getEncryptKey(), paramsJson));
			params.put("appkey", AppInfo.getAppKey());
			CoreLogger.logD("encrypt value:" + CryptoUtils.encrypt(AppInfo.getEncryptKey(), paramsJson));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
}
