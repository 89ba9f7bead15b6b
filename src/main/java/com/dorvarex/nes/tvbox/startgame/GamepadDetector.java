/*
 * Keeps a static list of input devices, each stored as a GamepadSetting, and answers whether a
 * given InputDevice is in it. scanDevices walks InputDevice.getDeviceIds(), lets controllers known
 * by exact name skip extra ids, and reads product and vendor ids from the platform on API 19+ or
 * from InputInfoUtils below that. Each record goes through addDevice, which keeps one entry per
 * matching device and prefers a game controller. isDeviceListed builds the same kind of record and
 * checks it against the list, so it returns false until scanDevices has run.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.os.Build;
import android.view.InputDevice;

import com.dorvarex.nes.entity.DeviceInfo;
import com.dorvarex.nes.entity.InputInfoUtils;
import com.dorvarex.nes.sdk.config.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GamepadDetector {
	/**
	 * Shared by every caller and rebuilt from scratch by each scanDevices call.
	 */
	private static ArrayList<GamepadSetting> deviceList = new ArrayList<GamepadSetting>();
	// Controllers known by name, mapped to the number of device ids they take up
	private static HashMap<String, Integer> knownDevices = new HashMap<String, Integer>();

	private static void initKnownDevices() {
		// Filled only on first use; later calls leave the map as it is.
		if (knownDevices.isEmpty()) {
			knownDevices.put("Gamesir-G2s".trim(), new Integer(3));
			knownDevices.put("xiaoji Gamesir-G2u 1.01".trim(), new Integer(3));
		}
	}

	public static boolean isDeviceListed(InputDevice dev, InputInfoUtils input) {

		boolean vendor = false;
		GamepadSetting idObj = new GamepadSetting();
		idObj.setGameId(extractDeviceName(dev.getName()));

		// Product and vendor ids stay 0 below API 19 when input is null or no entry in it has the
		// same trimmed name.
		int pid = 0;
		int vid = 0;
		if (Build.VERSION.SDK_INT >= 19) {
			pid = dev.getProductId();
			vid = dev.getVendorId();
		} else {
			if (input != null) {
				for (DeviceInfo deviceinfo : input.getInputDeviceList()) {
					String deviceinfoname = (deviceinfo.getName()).trim();
					if (dev.getName().trim().equals(deviceinfoname)) {
						pid = deviceinfo.getProduct();
						vid = deviceinfo.getVendor();
						break;
					}
				}
			}
		}

		// The probe carries the fields scanDevices records except the motion-range count;
		// contains() then relies on GamepadSetting's equality.
		idObj.setStartX(pid);
		idObj.setStartY(vid);
		idObj.setEndX(dev.getKeyboardType());
		idObj.setEndY(dev.getId());
		idObj.setSpeed(dev.getSources());

		if (deviceList.contains(idObj)) {
			vendor = true;
		}

		return vendor;
	}

	public static void scanDevices(InputInfoUtils input) {
		initKnownDevices();
		deviceList.clear();
		// i indexes arr, not device ids, and can move forward by more than one.
		Integer i = 0;
		int[] arr = InputDevice.getDeviceIds();
		Logger.log("-=--------------iterator----------" + arr.length);
		Logger.log("-=--------------InputDeviceList----------" + deviceList.size());
		while (i < arr.length) {
			InputDevice dev = InputDevice.getDevice(arr[i]);
			boolean match = false;
			Set<Map.Entry<String, Integer>> entrySet = knownDevices.entrySet();
			Iterator<Map.Entry<String, Integer>> iterator = entrySet.iterator();
			while (iterator.hasNext() && !match) {
				Map.Entry<String, Integer> entry = iterator.next();
				String pattern = entry.getKey().toString();
				int similarity = entry.getValue().intValue();

				// Known names are compared exactly, without trimming or case folding.
				if (pattern.equals(dev.getName())) {
					match = true;
					int pid = 0;
					int vid = 0;
					if (Build.VERSION.SDK_INT >= 19) {
						pid = dev.getProductId();
						vid = dev.getVendorId();
					} else {
						if (input != null) {
							for (DeviceInfo deviceinfo : input.getInputDeviceList()) {
								String deviceinfoname = (deviceinfo.getName()).trim();
								if (dev.getName().trim().equals(deviceinfoname)) {
									pid = deviceinfo.getProduct();
									vid = deviceinfo.getVendor();
									break;
								}
							}
						}
					}

					GamepadSetting device = new GamepadSetting();
					device.setGameId(extractDeviceName(dev.getName()));

					device.setEndY(dev.getId());

					device.setStartX(pid);
					device.setStartY(vid);
					device.setEndX(dev.getKeyboardType());
					device.setSpeed(dev.getSources());
					device.setMode(dev.getMotionRanges().size());
					addDevice(device);

					// A known controller uses up its count of slots: with ids [5, 6, 7, 8] and a
					// Gamesir-G2s at 5, i goes from 0 to 3, so 6 and 7 are skipped and 8 comes
					// next; a jump past the end stops the loop.
					i = i + similarity;
				}
			}

			if (!match) {
				GamepadSetting device = new GamepadSetting();
				device.setGameId(extractDeviceName(dev.getName()));
				Logger.log("cutDeviceName----------->" + extractDeviceName(dev.getName()));

				device.setEndY(dev.getId());
				int pid = 0;
				int vid = 0;
				if (Build.VERSION.SDK_INT >= 19) {
					pid = dev.getProductId();
					vid = dev.getVendorId();
				} else {
					if (input != null) {
						for (DeviceInfo deviceinfo : input.getInputDeviceList()) {
							String deviceinfoname = (deviceinfo.getName()).trim();
							if (dev.getName().trim().equals(deviceinfoname)) {
								pid = deviceinfo.getProduct();
								vid = deviceinfo.getVendor();
								break;
							}
						}
					}
				}

				device.setStartX(pid);
				device.setStartY(vid);
				device.setEndX(dev.getKeyboardType());
				device.setSpeed(dev.getSources());
				device.setMode(dev.getMotionRanges().size());
				addDevice(device);

				i = i + 1;
			}

		}
		Logger.log("-=--------------InputDeviceList2----------" + deviceList.size());
		for (GamepadSetting deviceinfo : deviceList) {
			Logger.log("----devicename" + deviceinfo.getGameId() + "===pid" + deviceinfo.getStartX() + "===vid" + deviceinfo.getStartY());
		}
	}

	public static boolean hasFlag(int value, int flag) {
		// Every bit of flag must be set in value: value 0b0111 gives true for flag 0b0101 and
		// false for 0b1000.
		return (value & flag) == flag;
	}

	// Joystick source with 8 or 12 motion ranges
	public static boolean isGameController(GamepadSetting dev) {
		return (hasFlag(dev.getSpeed(), 16777232)) && ((dev.getMode() == 8) || (dev.getMode() == 12));
	}

	// Among matching devices, prefers the one that looks like a game controller
	private static void addDevice(GamepadSetting dev) {
		// For each matching entry: a non-controller entry is swapped out if the newcomer is a
		// controller and otherwise blocks it; a controller entry blocks a non-controller newcomer;
		// two controllers let both stay. A swap anywhere wins over any block.
		if (deviceList.size() > 0) {
			boolean add = true;
			boolean replace = false;
			GamepadSetting replacedevice = null;
			for (GamepadSetting device : deviceList) {
				if (device.matches(dev)) {
					if (!isGameController(device)) {
						if (isGameController(dev)) {
							replace = true;
							replacedevice = device;
						} else {
							add = false;
						}
					} else if (!isGameController(dev)) {
						add = false;
					}
				}
			}

			if (replace) {
				// Only the last non-controller entry recorded in the loop is removed.
				deviceList.add(dev);
				deviceList.remove(replacedevice);
			} else if (add) {
				deviceList.add(dev);
			}

		} else {
			deviceList.add(dev);
		}
	}

	// Shortens Gamesir controller names to their model word
	public static String extractDeviceName(String name) {
		// name must be non-null; a name without "gamesir" in any case is returned unchanged and
		// untrimmed.
		if (name.toLowerCase().contains("gamesir")) {
			String st = name.trim();
			if (st.toLowerCase().contains("xiaoji")) {
				// With "xiaoji" present, the first word after whitespace is kept: "xiaoji
				// Gamesir-G2u 1.01" gives "Gamesir-G2u".
				Pattern p = Pattern.compile("\\s+[^\\s]+");
				Matcher m = p.matcher(st);
				if (m.find()) {
					name = m.group(0).trim();
				} else {
					name = st.trim();
				}

			} else {
				// Otherwise the first word followed by whitespace is kept, so "Gamesir-G2s Pro"
				// gives "Gamesir-G2s"; a lone "Gamesir-G2s" has no trailing whitespace, so it does
				// not match and is returned trimmed.
				Pattern p = Pattern.compile("[^\\s]+\\s+");
				Matcher m = p.matcher(st);
				if (m.find()) {
					name = m.group(0).trim();
				} else {
					name = st.trim();
				}
			}
		}
		return name;
	}
}
