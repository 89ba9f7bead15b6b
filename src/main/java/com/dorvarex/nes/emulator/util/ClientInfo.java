/*
 * Builds a device description string for requests and caches it. The parts are app version, OS
 * release, language, device model, screen size, a fixed "TV1.0" tag and the channel value, joined
 * by "|" and URL-encoded once. On devices reporting the Skyworth model name, the model comes from
 * two system properties read by running getprop.
 */
package com.dorvarex.nes.emulator.util;

import android.content.Context;
import android.os.Build;

import com.dorvarex.nes.sdk.config.AppMetaData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Locale;

public class ClientInfo {
	public static String encodedInfo=null;

	public static String getAppVersion(Context context) {
		// Fixed value; the context is not read.
		return "1.1.5";
	}

	public static String getEncodedInfo(Context context) {
		// Cached after the first success. A failure returns null and leaves the cache empty, so
		// the next call tries again.
		if (encodedInfo == null) {
			try {
				encodedInfo = URLEncoder.encode(new StringBuilder()
								.append(getAppVersion(context)).append("|")
								.append(Build.VERSION.RELEASE)
								.append("|")
								.append(Locale.getDefault().getLanguage())
								.append("|")
								.append(getDeviceModel())
								.append("|")
								.append(context.getResources()
										.getDisplayMetrics().widthPixels)
								.append("*")
								.append(context.getResources()
										.getDisplayMetrics().heightPixels)
								.append("|").append("TV1.0")
								.append("|")
								.append(AppMetaData.getChannel(context,"UMENG_CHANNEL"))
								.toString(),
						"utf-8");
			} catch (Exception e) {
				return null;
			}
		}
		return encodedInfo;
	}

	public static String getSkyModel() {
		String getModel="";
		Process p=null;
		BufferedReader in=null;
		try {
			// Each output line is appended with no separator; on IOException or no output the
			// result stays empty. The finally block closes the reader and destroys the process in
			// every case.
			p=Runtime.getRuntime().exec("getprop ro.build.skymodel");
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String line;
			while((line = in.readLine()) != null) {
				getModel = getModel + line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}

		if (!getModel.isEmpty()){
		}

		return getModel;
	}

	public static String getSkyType() {
		String getModel="";
		Process p=null;
		BufferedReader in=null;
		try {
			// Same steps as getSkyModel, with a different property.
			p=Runtime.getRuntime().exec("getprop ro.build.skytype");
			in = new BufferedReader(new InputStreamReader(p.getInputStream()));

			String line;
			while((line = in.readLine()) != null) {
				getModel = getModel + line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (p != null) {
				p.destroy();
			}
		}

		if (!getModel.isEmpty()){
		}

		return getModel;
	}

	public static String getDeviceModel() {
		String model = "";

		if (Build.MODEL.equals("Skyworth Android TV")){
			model=getSkyworthModel();
		} else {
			model = Build.MODEL;
		}

		return model;
	}

	public static String getSkyworthModel() {
		String model = "SkyWorth";

		// E.g. property outputs "X" and "Y" give "SkyWorthXY".
		model = model + getSkyModel() + getSkyType() ;

		return model;
	}
}
