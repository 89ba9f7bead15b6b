/*
 * Builds the service endpoint addresses by adding fixed paths to an HTTPS base made from the
 * domain and a separator.
 */
package com.db.android.api.url;

public final class ApiUrls {

	private static String HTTP = "http://";
	private static String HTTPS = "https://";
	private static String DOMAIN = "api.adservice.example";
	private static final String SEPARATOR = "/";
	/**
	 * BASE_URL is not a compile-time constant, so the endpoint constants below read it in textual
	 * order; declared above it, they would start with "null".
	 */
	private static String BASE_URL = HTTPS + DOMAIN + SEPARATOR;

	// 设备注册
	public static final String DEVICE_REGISTER_URL = BASE_URL + "dbGold/deviceRegister.do";
	// 素材获取
	public static final String MATERIALS_URL = BASE_URL + "dbGold/getMaterials.do";
	// 结果上报
	public static final String TRANSMIT_RESULT_URL = BASE_URL + "dbGold/transmitResult.do";
	/**
	 * APP开关
	 */
	public static final String APP_SWITCH_URL = BASE_URL + "dbGold/getAppSwitch.do";
	
	/**
	 * 活动信息上报接口
	 */
	public static final String ACTIVITY_INFO_URL = BASE_URL + "dbGold/postActivityInfo.do";
	
	private static final String getHost() {
		return DOMAIN;
	}
}
