/*
 * Default callback: it appends "MB" to the MemTotal entry of a result map, stores it in
 * SystemInfo.memTotal, and ignores null results.
 */
package com.db.android.api.utils;

import java.util.Map;

public class InfoCallback {

	InfoCallback() {
	}

	public void onResult(Map<String, String> result) {
		try {
			if (null != result) {
				SystemInfo.memTotal = result.get("MemTotal") + "MB";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
