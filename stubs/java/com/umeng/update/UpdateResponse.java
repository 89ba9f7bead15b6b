package com.umeng.update;

/** Stand-in for Umeng's self-update SDK: an offered update (never made here). */
public class UpdateResponse {
	public String updateLog;
	public String version;
	public String origin;
	public String target_size;
}
