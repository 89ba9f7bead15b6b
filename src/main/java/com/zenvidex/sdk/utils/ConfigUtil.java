/*
 * Holds shared constants (preference file and key names, language and photo-loading option values,
 * intent extra keys, icon sizes) and two instance methods that build a random default nickname.
 * getDefaultNickname adds an 8-character random string from getCharAndNumr to a fixed prefix. Both
 * methods are non-static, so callers need a ConfigUtil instance to use them.
 */
package com.zenvidex.sdk.utils;

import java.util.Random;

public class ConfigUtil {
	public static final String CONFIG_SETTING = "Config_Setting";
	public static final String CONFIG_ACCOUNT = "Config_Account";

	public static final String SETTING_LANGUAGE = "language_set";
	public static final String SETTING_ICON_LOAD = "icon_load";
	public static final String SETTING_FLOW = "flow";
	public static final String SETTING_DLD_TIP = "download_tip";

	public static final String LANGUAGE_AUTO = "language_auto";
	public static final String LANGUAGE_ZH = "language_zh";
	public static final String LANGUAGE_EN = "language_en";

	public static final int DEFAULT_HEAD_ICON = 0;
	public static final String CATEGORY_GAME = "2";
	public static final String DEFAULT_PASSWORD = "123456";
	private static final String DEFAULT_NICK_NAME = "User";

	public static final long INTERVAL_TIME = 500;

	public static final int MAX_NUM = 2;

	public static final int ICON_BG_WIDTH = 66;
	public static final int ICON_BG_HEIGHT = 66;

	/**
	 * The bitmap is 6 pixels larger than the background on each axis: 66 + 6 = 72.
	 */
	public static final int ICON_BM_WIDTH = ICON_BG_WIDTH + 6;
	public static final int ICON_BM_HEIGHT = ICON_BG_HEIGHT + 6;

	public static final String PHOTO_LOAD_ALL = "all";
	public static final String PHOTO_LOAD_WIFI = "wifi";
	public static final String PHOTO_LOAD_NONE = "none";
	public static final String SETTING_PHOTO_LOAD = "photo_load";

	public static final float TARGET_HEAP_UTILIZATION = 0.75f;

	public static final String INTENT_PARAM_PKGNAME = "intent_param_pkgname";
	public static final String INTENT_PARAM_APPNAME = "intent_param_appname";
	public static final String INTENT_PARAM_ID = "intent_param_id";
	public static final String INTENT_PARAM_CATEGORYNAME = "intent_param_categoryname";
	public static final String INTENT_PARAM_RAIDERS_URL = "intent_param_raiders_url";

    /**
     * Builds the string one character at a time, with a coin flip choosing a letter or a digit for
     * each position. A length of 0 or less returns an empty string. Each call creates a new
     * unseeded Random, and the result need not contain both letters and digits.
     */
    public  String getCharAndNumr(int length)
    {
        String val = "";
        Random random = new Random();
        for(int i = 0; i < length; i++)
        {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if("char".equalsIgnoreCase(charOrNum))
            {
                // 65 and 97 are ASCII 'A' and 'a'. Adding 0 to 25 gives an upper- or lower-case
                // letter, for example 97 + 3 gives 'd'.
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97;  
                val += (char) (choice + random.nextInt(26));  
            }
            else if("num".equalsIgnoreCase(charOrNum))
            {
                val += String.valueOf(random.nextInt(10));  
            }
        }
        return val;  
    } 
	public  String getDefaultNickname()
	{
	    // The result is always the prefix followed by exactly 8 characters, such as "User" plus
	    // "a7Kq20Zb".
	    return DEFAULT_NICK_NAME + getCharAndNumr(8);
	}
}
