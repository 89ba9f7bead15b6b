package com.dorvarex.nes.sdk.config;

public class StringUtil {

    /** True for null or "". A string of spaces is not empty. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True for null, "" or a string of white space only. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
