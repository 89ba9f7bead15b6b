package com.umeng.update;

/** Stand-in for Umeng's self-update SDK: hears the result of an update check (0 update, 1 none, 2 no Wi-Fi, 3 time-out). */
public interface UmengUpdateListener {
	void onUpdateReturned(int status, UpdateResponse response);
}
