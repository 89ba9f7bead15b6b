/*
 * Small text helpers: an empty-string test, a rewrite of a thumbnail image URL into its
 * large-image name, and file-size formatting from megabytes to K, M or G with one decimal place.
 */
package com.dorvarex.nes.emulator.util;

import com.dorvarex.nes.sdk.config.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class TextUtil {
	/**
	 * Whitespace-only text also counts as empty.
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static final Pattern emailPattern =
			Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	private static final SimpleDateFormat dateTimeFormat =
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat dateFormat =
			new SimpleDateFormat("yyyy-MM-dd");

	private static final SimpleDateFormat timeFormat =
			new SimpleDateFormat("HH:mm");

	/**
	 * "x/a.png" becomes "x/a_big.png"; replace swaps every occurrence of the extension, and a URL
	 * with no dot makes substring(-1) throw.
	 */
	public static String toBigImageName(String thumbnailImageUrl){
		int index = thumbnailImageUrl.lastIndexOf(".");
		String urlEnd = thumbnailImageUrl.substring(index);

		String bigImageUrl = thumbnailImageUrl.replace(urlEnd, "_big"+urlEnd);
		Logger.error("asfd", bigImageUrl);
		return bigImageUrl;
	}

	/**
	 * Input is in megabytes: null or "" gives "0K", "0.5" gives "512K", "2.0" gives "2M", "1536"
	 * gives "1.5G"; non-numeric text throws NumberFormatException.
	 */
	public static String formatFileSize(String fileSize) {
		double mb = Double.valueOf(fileSize == null || "".equals(fileSize) ? "0" : fileSize);
		DecimalFormat decimalFormat = new DecimalFormat("#.#");

		String size = "";

		if (mb < 1) {
			size = decimalFormat.format(mb * 1024) + "K";
		} else if (mb < 1024) {
			size = decimalFormat.format(mb) + "M";
		} else {
			size = decimalFormat.format(mb / 1024) + "G";
		}

		return size;
	}

	private static final String[] chineseNumerals = {"一","二","三","四","五","六","七","八","九","十"};
}
