/*
 * Builds relative path strings by appending a suffix directly to a fixed prefix, with no separator
 * in between. For example, addonPath(".apk") gives shareplus/addon.apk, the same result as
 * shareplusAddonPath(".apk").
 */
package net.qualeren.sdk;

public class PathUtil {
	
	public static String recnowAddonPath(String pathSuffix) {
		return "recnow/addon" + pathSuffix;
	}
	
	public static String shareplusAddonPath(String pathSuffix) {
		return "shareplus/addon" + pathSuffix;
	}

	public static String sharePlusDexPath() {
		return "shareplus/dex";
	}
	
	public static String addonPath(String suffix) {
		return "shareplus/addon" + suffix;
	}

	public static String whitelistPath(String suffix) {
		return "shareplus/whitelist" + suffix;
	}

	public static String cpuMarkPath(String suffix) {
		return "shareplus/cpumark" + suffix;
	}

	public static String bottomLogoPath(String suffix) {
		return "shareplus/bottom_logo" + suffix;
	}

}
