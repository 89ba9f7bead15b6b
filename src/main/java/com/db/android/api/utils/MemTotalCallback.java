/*
 * Callback with the same behavior as InfoCallback: it stores the MemTotal entry with an "MB"
 * suffix in SystemInfo.memTotal and ignores null results.
 */
package com.db.android.api.utils;

import java.util.Map;

final class MemTotalCallback extends InfoCallback {

	@Override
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
