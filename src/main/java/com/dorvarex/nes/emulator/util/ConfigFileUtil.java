/*
 * Reads and writes an account configuration file as text. Reading uses the path from StoragePaths,
 * writing uses a fixed shared_prefs path, and the two are independent calls.
 */
package com.dorvarex.nes.emulator.util;

import android.annotation.SuppressLint;

import com.dorvarex.nes.sdk.config.Logger;
import com.dorvarex.nes.sdk.config.StoragePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

@SuppressLint("SdCardPath")
public class ConfigFileUtil {

	/**
	 * 读取配置文件
	 */
	public static String readConfigFile(){
		String filename = StoragePaths.accountConfigPath;
		File file = new File(filename);
		String result = "";
		if (file.exists()) {
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				String tempString = null;
				while ((tempString = reader.readLine()) != null) {
					// Each line gets "\r\n", so "a\nb" becomes "a\r\nb\r\n"; a missing file gives
					// "".
					result += tempString + "\r\n";
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e1) {
					}
				}
			}
		}
		// Logs the full content at error level.
		Logger.e("FileToXmlCopy", result);
		return result;
	}

	/**
	 * 写入配置文件
	 */
	public static boolean writeConfigFile(String s) {

		File file = new File("data/data/com.dorvarex.nes.tvbox/shared_prefs/Config_Account.xml");
		if (!file.exists()) {
			try {
				// The file is created even when s is empty, though that case then returns false.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (!TextUtil.isEmpty(s)) {
			FileOutputStream fos = null;
			try {
				// Replaces any previous content; getBytes uses the platform default charset.
				fos = new FileOutputStream(file);
				byte[] bytes = s.getBytes();
				fos.write(bytes);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			} finally {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
