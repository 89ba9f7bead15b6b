/*
 * Gathers device facts for reporting: OS release, brand and model from Build, the CPU name from
 * /proc/cpuinfo, total memory through a background shell read of /proc/meminfo, storage sizes
 * through StatFs, and the type of the active network. loadMemInfo returns at once, and memTotal
 * stays empty until the command thread has finished, so readers must accept an empty value.
 * Storage sizes are block count times block size, shown as GB floats or as B/KB/MB text.
 */
package com.db.android.api.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 系统信息Android API
 * 
 */
public final class SystemInfo {

	/**
	 * CPU最大频率文件路径
	 */
	private static final String CPU_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	/**
	 * 内存总大小
	 */
	public static String memTotal = "";

	/**
	 * 
	 * 获取当前磁盘可用大小（单位GB）
	 */
	private static float availableSpaceGb(StatFs stat) {
		// Returns 0 for a null StatFs, which createStatFs gives when a path cannot be read.
		if (stat != null) {
			long stats = stat.getAvailableBlocks();
			long stats2 = stat.getBlockSize();
			// The block size is divided as a float first; for example, 1,000,000 blocks of 4096
			// bytes come to about 3.81 GB.
			return stats * (stats2 / (1024 * 1024 * 1024f));
		}
		return 0;
	}

	/**
	 * 
	 * 通过shell操作获取系统信息
	 */
	private static void runCommand(String command, InfoCallback callback, int type) {
		// Starts a new thread on every call, so the callback runs on that thread and not on the
		// caller's.
		new Thread(new CommandTask(command, type, callback)).start();
	}

	/**
	 * 
	 * 获取系统版本
	 */
	private static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 
	 * 获取设备品牌
	 */
	public static String getBrand() {
		return Build.BRAND;
	}

	/**
	 * 
	 * 获取CPU型号
	 */
	public static String getCpuModel() {
		String cpuModel = null;
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader("/proc/cpuinfo");
			br = new BufferedReader(fr);
			// Takes the text after the first colon and its whitespace on the first "Processor",
			// "model name" or "Hardware" line of /proc/cpuinfo. Returns null when the file
			// cannot be read.
			String line;
			while ((line = br.readLine()) != null) {
				// The limit of 2 keeps any later colons inside the value; a line with no colon
				// followed by whitespace splits into one part and is skipped.
				String[] parts = line.split(":\\s+", 2);
				String key = parts[0].trim();
				if (parts.length == 2 && (key.equals("Processor")
						|| key.equals("model name") || key.equals("Hardware"))) {
					cpuModel = parts[1];
					break;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fr)
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (null != br)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return cpuModel;
	}

	/**
	 * 
	 * 获取内存信息
	 */
	public static void loadMemInfo() {
		// The base callback turns the MemTotal line into memTotal once the thread has finished.
		InfoCallback callback = new InfoCallback();
		runCommand("cat /proc/meminfo", callback, InfoType.MEMORY_INFO);
	}

	/**
	 * 内部存储总大小
	 */
	private static long getInternalStorageTotal() {
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		long totalCount = fs.getBlockCount();
		long blockSize = fs.getBlockSize();
		// The product is taken in long, so volumes larger than 2 GB do not overflow.
		return totalCount * blockSize;
	}

	/**
	 * 外置存储大小，不可用时为 -1
	 */
	private static long getExternalStorageTotal() {
		// Stays -1 when external storage is not mounted or StatFs throws, because the exception is
		// swallowed.
		long externalStorageTotal = -1;
		try {
			if (isExternalStorageMounted()) {
				StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
				long totalCount = fs.getBlockCount();
				long blockSize = fs.getBlockSize();
				externalStorageTotal = totalCount * blockSize;
			}
		} catch (Exception e) {

		}

		return externalStorageTotal;
	}

	/**
	 * 外置SD卡是否可用
	 */
	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * 获取当前磁盘总大小（单位GB）
	 */
	private static float totalSpaceGb(StatFs stat) {
		if (stat != null) {
			long stats = stat.getBlockCount();
			long stats2 = stat.getBlockSize();
			// For example, 2,000,000 blocks of 4096 bytes give about 7.63 GB.
			return stats * (stats2 / (1024 * 1024 * 1024f));
		} else {
			return 0;
		}

	}

	private static String formatSize(long size) {
		DecimalFormat format = new DecimalFormat("#0.00");
		// Example: 1536 gives "1.50KB" and 5,242,880 gives "5.00MB"; sizes of a gigabyte or more
		// stay in MB, so 2 GB gives "2048.00MB".
		if (size < 1024) {
			return format.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			return format.format((double) (size / 1024.0)) + "KB";
		} else {
			return format.format((double) (size / 1024.0 / 1024.0)) + "MB";
		}
	}

	/**
	 * 设备型号
	 */
	private static String getDevName() {
		String devName = Build.MODEL;
		return devName;
	}

	/**
	 * Maps each storage path to its total size in GB, written with two decimals in US format.
	 */
	private static HashMap<String, String> getStorageVolumes(Context context) {
		HashMap<String, String> storagePaths = new HashMap<String, String>();
		// From API level 9, the volume list comes from the StorageManager method getVolumePaths,
		// looked up by name through reflection; older levels measure only the data directory and,
		// when it is mounted, external storage.
		if (Build.VERSION.SDK_INT >= 9) {
			StorageManager sMgr = (StorageManager) context
					.getSystemService(Context.STORAGE_SERVICE);
			try {
				Method mMethodGetPaths = StorageManager.class
						.getMethod("getVolumePaths");
				mMethodGetPaths.setAccessible(true);
				Object result = mMethodGetPaths.invoke(sMgr);
				String[] paths = (String[]) result;
				for (int i = 0; i < paths.length; i++) {
					String path = paths[i];
					// A path that StatFs cannot read gives "0.00", because totalSpaceGb returns 0
					// for null.
					String volumeSize = String.format(Locale.US, "%.2f",
							totalSpaceGb(createStatFs(path)));
					storagePaths.put(path, volumeSize);
				}
				// 获取手机内部空间大小
				String path = Environment.getDataDirectory().getAbsolutePath();
				String volumeSize = String.format(Locale.US, "%.2f",
						totalSpaceGb(createStatFs(path)));
				// Added after the listed volumes, so it replaces an entry for the same path.
				storagePaths.put(path, volumeSize);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		} else {
			String path = Environment.getDataDirectory().getAbsolutePath();
			String volumeSize = String.format(Locale.US, "%.2f",
					totalSpaceGb(createStatFs(path)));
			storagePaths.put(path, volumeSize);
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				String path1 = path;
				volumeSize = String.format(Locale.US, "%.2f",
						totalSpaceGb(createStatFs(path1)));
				storagePaths.put(path1, volumeSize);
			}

		}

		return storagePaths;
	}

	/**
	 * 内部与外置存储的总大小（格式化字符串）
	 */
	public static String getStorageInfo(Context context) {
		Set<Map.Entry<String, String>> sets = getStorageVolumes(context)
				.entrySet();
		for (Iterator<Map.Entry<String, String>> it = sets.iterator(); it
				.hasNext();) {

			Map.Entry<String, String> entry = (Map.Entry<String, String>) it
					.next();
			String key = entry.getKey().toLowerCase();
			String volumeSize = entry.getValue();
			if (key.indexOf("sdcard") >= 0) {
				Float.parseFloat(volumeSize);
				continue;
			}
			if (key.indexOf("data") >= 0) {
				Float.parseFloat(volumeSize);
				continue;
			}
		}
		String availableStorageTotal = "";
		String inTotal = "";
		// The result is the external total plus the data-partition total, formatted by formatSize:
		// 16 GB internal and 32 GB external give "49152.00MB". When external storage is
		// unavailable, its -1 makes the result the data total minus one byte.
		StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
		{
			long totalCount = fs.getBlockCount();
			long blockSize = fs.getBlockSize();
			inTotal = formatSize(totalCount * blockSize);
		}
		{
			long totalCount = fs.getBlockCount();
			long blockSize = fs.getBlockSize();
			availableStorageTotal = formatSize(getExternalStorageTotal()
					+ totalCount * blockSize);// 外置与内部存储合计
		}
		return availableStorageTotal;
	}

	public static String getNetworkType(Context context) {
		// Returns "0" when there is no active network or any exception occurs, "1" for Wi-Fi, and
		// "2" for any other connection type.
		String retStr = "0";
		try {
			ConnectivityManager connectMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectMgr.getActiveNetworkInfo();
			if (null != info) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					retStr = "1";
				} else {
					retStr = "2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}

	@SuppressWarnings("deprecation")
	private static StatFs createStatFs(String path) {
		StatFs sf = null;
		try {
			sf = new StatFs(path);
		} catch (Exception e) {

		}
		return sf;
	}
}
